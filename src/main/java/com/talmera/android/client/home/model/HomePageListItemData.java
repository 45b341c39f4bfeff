/*
 * Holds one Just for You row, filled by JustForYouFragment from its pending albums and playlist.
 * Fields are public and set only by the constructor.
 */
package com.talmera.android.client.home.model;

import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.Playlist;

import java.util.ArrayList;

/**
 * One row of the Just for You list: up to two recommended albums and one recommended playlist.
 */
public class HomePageListItemData {

    /**
     * Holds two albums while more pages follow; on the last page it may hold one album or none.
     */
    public ArrayList<Album> albums;
    public Playlist playlist;
    /**
     * For each album, by its index in albums, the line that tells why it was suggested.
     */
    private String[] ids;

    /**
     * ids must have one entry per album, in the same order; entries are empty strings where no
     * blurb came.
     */
    public HomePageListItemData(ArrayList<Album> albums, Playlist playlist, String[] ids) {
        this.albums = albums;
        this.playlist = playlist;
        this.ids = ids;
    }

    public String[] getIds() {
        return ids;
    }
}
