/*
 * Binds the text content of one user bio entry from JSON; getters only, no Parcel support.
 */
package com.talmera.androidsdk.model;

import com.google.api.client.util.Key;

/**
 * A user's bio, as listed in {@link BioResponse}.
 */
public class UserBio extends DaisyBase {

    @Key
    private String content;

    public String getContent() {
        return content;
    }
}
