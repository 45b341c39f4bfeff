/*
 * Kinds of track container; the loader factory handles only some of them.
 */
package com.talmera.android.client.player.contexts;

public enum ContainerType {
    ALBUM,
    PLAYLIST,
    HERO_PLAYLIST,
    SENTENCE,
    LIBRARY_SONGSLIST,
    DISCOGRAPHY_SONGSLIST,
    SONGSLIST,
    LIBRARY_ALBUM,
    DEFAULT
}
