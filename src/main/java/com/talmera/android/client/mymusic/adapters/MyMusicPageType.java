/*
 * Ordinal order sets each page's position: ARTISTS 0, ALBUMS 1, SONGS 2.
 */
package com.talmera.android.client.mymusic.adapters;

enum MyMusicPageType {
    ARTISTS,
    ALBUMS,
    SONGS
}
