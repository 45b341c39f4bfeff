package com.talmera.androidsdk.toolbox.core.requests;

/**
 * Kinds of content entities.
 */
public enum EntityType {
    /**
     * The constants are named ALBUM, ARTIST, PLAYLIST and TRACK.
     */
    ALBUM,
    ARTIST,
    PLAYLIST,
    TRACK
}
