/*
 * Binds the text content of one genre bio entry from JSON; it has getters only and no Parcel
 * support.
 */
package com.talmera.androidsdk.model.genres;

import com.talmera.androidsdk.model.DaisyBase;
import com.google.api.client.util.Key;

/**
 * A genre's bio, as listed in {@link GenreBioResponse}.
 */
public class GenreBio extends DaisyBase {

    @Key
    private String content;

    public String getContent() {
        return content;
    }
}
