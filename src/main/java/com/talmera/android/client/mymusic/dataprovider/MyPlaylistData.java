/*
 * Carries a user's own playlists and subscribed playlists through a Parcel. MyPlaylistDataCreator
 * rebuilds the object through the Parcel constructor.
 */
package com.talmera.android.client.mymusic.dataprovider;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.model.Playlist;

import java.util.ArrayList;

public class MyPlaylistData implements Parcelable {

    public static final Creator<MyPlaylistData> CREATOR = new MyPlaylistDataCreator();

    private ArrayList<Playlist> playlists = new ArrayList<Playlist>();
    private ArrayList<Playlist> subscribedPlaylists = new ArrayList<Playlist>();

    @Override
    public int describeContents() {
        return 0;
    }

    public MyPlaylistData() {
        super();
    }

    public MyPlaylistData(Parcel in) {
        this();

        // The order must match writeToParcel: own playlists first, then subscribed ones. Both
        // lists hold the same Playlist type, and nothing in the Parcel tells them apart.
        in.readTypedList(this.playlists, Playlist.CREATOR);
        in.readTypedList(this.subscribedPlaylists, Playlist.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(this.playlists);
        out.writeTypedList(this.subscribedPlaylists);
    }

}
