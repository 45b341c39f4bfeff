/*
 * Maps each search result type to a display label and an icon drawable. GENRE and PLAYLIST share
 * the playlist icon.
 */
package com.talmera.android.client.search.adapters;

import com.talmera.android.client.R;

public enum SearchItemType {
    ALBUM("Album", R.drawable.list_album_icon),
    ARTIST("Artist", R.drawable. list_artist_icon),
    TRACK("Song", R.drawable. list_song_icon),
    GENRE("Genre", R.drawable. list_playlist_icon),
    PLAYLIST("Playlist", R.drawable. list_playlist_icon);


    String label;
    int  iconRes;

    SearchItemType(String label, int iconRes) {
        this.label = label;
        this.iconRes = iconRes;
    }
}
