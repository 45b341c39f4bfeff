/*
 * Common read-only contract for catalogue items. AlbumInterface, PlaylistInterface and
 * TrackInterface all extend it, so callers can read id, type, title, artist, popularity, duration,
 * refs and the streaming and advisory flags without knowing the concrete item kind.
 */
package com.talmera.androidsdk.model.interfaces;

import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.RefsMetadata;

public interface SharedInterface {
    public String getTitle();
    public DaisyTypeWithId getType();
    public long getPopularity();
    public RefsMetadata getRefs();
    public String getId();
    public String getArtistDisplayName();
    public int getDuration();
    public boolean isStreamable();
    public boolean isParentalAdvisory();
}
