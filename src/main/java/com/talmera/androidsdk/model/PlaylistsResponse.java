package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Playlists Response in Beats Music is a class that extends DaisyCollectionResponse.  It represents
 * a Playlists Response object that is returned by various Beats API calls.  It contains an array of Playlist objects.
 */
public class PlaylistsResponse extends DaisyCollectionResponse<Playlist> {
    public PlaylistsResponse() {

    }

    /**
     * All parcel reading is done by the DaisyCollectionResponse constructor.
     */
    public PlaylistsResponse(Parcel in) {
        super(in);
    }

    /**
     * Gives the base collection response the element class to use for the items in its array.
     */
    @Override
    protected Class<Playlist> getDataClass() {
        return Playlist.class;
    }

    public static final Parcelable.Creator<PlaylistsResponse> CREATOR = new PlaylistsResponseCreator();
}
