/*
 * Models an artist from the API: name, verification, popularity, time added, counts of albums,
 * tracks and releases by kind, and follow counts in both directions. Two formatted count strings
 * sit beside the numbers; they carry no JSON annotation, are set through their setters and still
 * travel in the parcel. The static getImageUrl lets other models, such as Album, get an artist
 * image from a bare id.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.toolbox.core.requestparams.TargetType;
import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

/**
 * An artist, with the counts of its discography and of its follows.
 */
public class Artist extends DaisyObjectWithId implements Parcelable {
    private static final String TAG = Artist.class.getCanonicalName();

    @Key
    private String name;

    @Key
    private boolean verified;

    @Key
    private float popularity;

    @Key
    @SerializedName("added_at")
    private long addedAt;

    @Key
    @SerializedName("total_albums")
    private int totalAlbums;

    @Key
    @SerializedName("total_tracks")
    private int totalTracks;

    @Key
    @SerializedName("total_lps")
    private int totalLPs;

    @Key
    @SerializedName("total_eps")
    private int totalEPs;

    @Key
    @SerializedName("total_singles")
    private int totalSingles;

    @Key
    @SerializedName("total_compilations")
    private int totalCompilations;

    @Key
    @SerializedName(value = "total_follows", alternate = {"following_count"})
    private int followingCount;

    /**
     * Same pattern: total_followed_by or followers_count for Gson.
     */
    @Key
    @SerializedName(value = "total_followed_by", alternate = {"followers_count"})
    private int followersCount;

    /**
     * Not computed from totalAlbums here; it stays null until setFormattedTotalAlbums is called,
     * and the same holds for formattedTotalTracks.
     */
    private String formattedTotalAlbums;

    private String formattedTotalTracks;

    public Artist() {
        super();
    }

    public String getName() {
        return name;
    }

    public boolean isVerified() {
        return verified;
    }

    public long getPopularity() {
        // Truncates toward zero, so a popularity of 12.9 returns 12.
        return (long) popularity;
    }

    public long getAddedAt() {
        return addedAt;
    }

    public int getTotalAlbums() {
        return totalAlbums;
    }

    public void setTotalAlbums(int totalAlbums) {
        this.totalAlbums = totalAlbums;
    }

    public int getTotalTracks() {
        return totalTracks;
    }

    public void setTotalTracks(int totalTracks) {
        this.totalTracks = totalTracks;
    }

    public int getTotalLPs() {
        return totalLPs;
    }

    public int getTotalEPs() {
        return totalEPs;
    }

    public int getTotalSingles() {
        return totalSingles;
    }

    public int getTotalCompilations() {
        return totalCompilations;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public TargetType getFollowsType() {
        // The same for every instance, whatever the inherited type field holds.
        return TargetType.ARTISTS;
    }

    public String getFormattedTotalAlbums() {
        return formattedTotalAlbums;
    }

    public void setFormattedTotalAlbums(String formattedTotalAlbums) {
        this.formattedTotalAlbums = formattedTotalAlbums;
    }

    public String getFormattedTotalTracks() {
        return formattedTotalTracks;
    }

    public void setFormattedTotalTracks(String formattedTotalTracks) {
        this.formattedTotalTracks = formattedTotalTracks;
    }

    public String getImageUrl() {
        // Uses this artist's own id; a null id is passed on unchanged.
        return getImageUrl(getId());
    }

    /**
     * Returns null when the URL cannot be built; the exception is only logged.
     */
    public static String getImageUrl(String artistId) {
        return buildImageUrl(ApiRoute.ArtistImage, ":artist_id", artistId, TAG);
    }

    /**
     * The superclass writes id and type first; the Parcel constructor reads everything back in
     * this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        // Booleans go as one byte, 1 or 0, and are read back with == 1.
        dest.writeByte((byte) (verified ? 1 : 0));
        dest.writeFloat(popularity);
        dest.writeLong(addedAt);
        dest.writeInt(totalAlbums);
        dest.writeInt(totalTracks);
        dest.writeInt(totalLPs);
        dest.writeInt(totalEPs);
        dest.writeInt(totalSingles);
        dest.writeInt(totalCompilations);
        dest.writeInt(followingCount);
        dest.writeInt(followersCount);
        // The formatted strings are written even though no annotated JSON key fills them, so
        // values set by a caller survive the round trip, and null stays null.
        dest.writeString(formattedTotalAlbums);
        dest.writeString(formattedTotalTracks);
    }

    protected Artist(Parcel in) {
        // Reads the superclass fields, which lead the parcel, before any artist field.
        super(in);
        name = in.readString();
        verified = in.readByte() == 1;
        popularity = in.readFloat();
        addedAt = in.readLong();
        totalAlbums = in.readInt();
        totalTracks = in.readInt();
        totalLPs = in.readInt();
        totalEPs = in.readInt();
        totalSingles = in.readInt();
        totalCompilations = in.readInt();
        followingCount = in.readInt();
        followersCount = in.readInt();
        formattedTotalAlbums = in.readString();
        formattedTotalTracks = in.readString();
    }

    /**
     * The framework finds this static field by name to rebuild an Artist from a parcel.
     */
    public static final Parcelable.Creator<Artist> CREATOR = new Parcelable.Creator<Artist>() {
        public Artist createFromParcel(Parcel in) {
            return new Artist(in);
        }

        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };
}
