/*
 * Handles one page of an album's tracks from the user's collection exactly like
 * TracksRequestListener does, with MyMusicAlbumDetailFragment as the fragment the page is added
 * to.
 */
package com.talmera.android.client.album.fragments;

import com.talmera.android.client.detail.fragments.TracksRequestListener;
import com.talmera.android.client.mymusic.albums.MyMusicAlbumDetailFragment;

/**
 * A page of the tracks the user holds of an album, appended to the album's page as any page of
 * tracks is.
 */
public class MyMusicAlbumTracksListener extends TracksRequestListener {

    public MyMusicAlbumTracksListener(MyMusicAlbumDetailFragment fragment) {
        super(fragment);
    }
}
