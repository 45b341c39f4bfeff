/*
 * A common read-only view of parcelable music items: id, image URL, type, title, artist name, and
 * the parental-advisory and streamable flags.
 */
package com.talmera.androidsdk.model;

import android.os.Parcelable;

/**
 * Common interface for music items
 */
public interface MusicItem extends Parcelable {

    public String getId();

    public String getImageUrl();

    public DaisyTypeWithId getType();

    public String getTitle();

    public String getArtistDisplayName();

    public boolean isParentalAdvisory();

    public boolean isStreamable();
}
