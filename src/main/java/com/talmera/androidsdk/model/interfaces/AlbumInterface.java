/*
 * Album-specific accessors added to the shared catalogue item contract.
 */
package com.talmera.androidsdk.model.interfaces;

public interface AlbumInterface extends SharedInterface {
    public String getReleaseDate();

    public int getTotalTracks();

    public int getMyMusicTrackCount();
}
