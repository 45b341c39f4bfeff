/*
 * Holds a user's albums, artists and tracks as three lists and flattens them into a Parcel, so the
 * data can cross Android component boundaries. MyMusicDataCreator rebuilds it through the Parcel
 * constructor.
 */
package com.talmera.android.client.mymusic.dataprovider;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.Track;

import java.util.ArrayList;

public class MyMusicData implements Parcelable {

    public static final Creator<MyMusicData> CREATOR = new MyMusicDataCreator();

    private ArrayList<Album> albums = new ArrayList<Album>();
    private ArrayList<Artist> artists = new ArrayList<Artist>();
    private ArrayList<Track> tracks = new ArrayList<Track>();

    @Override
    public int describeContents() {
        return 0;
    }

    public MyMusicData() {
        super();
    }

    public MyMusicData(Parcel in) {
        this();

        // Reads in the same order writeToParcel writes: albums, then artists, then tracks.
        // Changing either order breaks unparceling.
        in.readTypedList(this.albums, Album.CREATOR);
        in.readTypedList(this.artists, Artist.CREATOR);
        in.readTypedList(this.tracks, Track.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(this.albums);
        out.writeTypedList(this.artists);
        out.writeTypedList(this.tracks);
    }

}
