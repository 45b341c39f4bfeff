/*
 * Holds one image's url, description and intent; getUrl returns a sized form of the stored url
 * rather than the url itself.
 */
package com.talmera.androidsdk.model;

import android.net.Uri;

import com.google.api.client.util.Key;

/**
 * An image stored for a user, playlist or curator. intent says what it is for ("default",
 * "cover", "gallery").
 */
public class ImageObject extends DaisyBase {

    @Key
    private String url;

    @Key
    private String description;

    @Key
    private String intent;

    public String getDescription() {
        return description;
    }

    public String getIntent() {
        return intent;
    }

    /**
     * The url with the size query the image host takes, for example "large".
     */
    public String getUrl(String size) {
        // appendQueryParameter keeps any existing query: a url ending in ?id=7 with "large"
        // becomes ?id=7&size=large.
        return Uri.parse(url).buildUpon().appendQueryParameter("size", size).build().toString();
    }
}
