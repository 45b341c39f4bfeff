/*
 * Binds a browse activity's name and playlist count from JSON and carries both through a Parcel
 * after the id and type written by the superclass; CREATOR rebuilds it through the protected
 * Parcel constructor.
 */
package com.talmera.androidsdk.model.activities;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

/**
 * A browse activity (such as a workout or a party), with the number of editorial playlists made
 * for it.
 */
public class Activity extends DaisyObjectWithId implements Parcelable {

    @Key
    private String name;

    /**
     * Zero when the JSON omits the count.
     */
    @Key
    @SerializedName("playlist_count")
    private int playlistCount;

    public Activity() {
        super();
    }

    public String getName() {
        return name;
    }

    public int getPlaylistCount() {
        return playlistCount;
    }

    /**
     * The superclass writes id and type first; the Parcel constructor reads everything back in
     * this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeInt(playlistCount);
    }

    protected Activity(Parcel in) {
        // Must read the superclass fields first, so name and playlistCount are read from the
        // positions they were written to.
        super(in);
        name = in.readString();
        playlistCount = in.readInt();
    }

    public static final Parcelable.Creator<Activity> CREATOR = new Parcelable.Creator<Activity>() {
        public Activity createFromParcel(Parcel in) {
            return new Activity(in);
        }

        public Activity[] newArray(int size) {
            return new Activity[size];
        }
    };
}
