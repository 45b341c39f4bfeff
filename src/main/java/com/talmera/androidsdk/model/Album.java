/*
 * Models an album from the API, adding title, artist name, advisory flag, popularity, release
 * date, time added and library counts to what TrackGroup holds. Image URLs are built from the
 * album's own id or from the first artist in refs, both through buildImageUrl. The paging hooks
 * TrackGroup asks for do nothing here: a fixed route, null request parameters and an empty
 * initFetchNext.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.interfaces.AlbumInterface;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An album. Duration, track count, streamable flag and refs (artists) come from TrackGroup.
 */
public class Album extends TrackGroup implements AlbumInterface, MusicItem {
    /**
     * Log tag passed to buildImageUrl, so a failed image URL build is logged under this class's
     * name.
     */
    private static final String TAG = Album.class.getCanonicalName();

    @Key
    private String title;

    @Key
    @SerializedName("artist_display_name")
    private String artistDisplayName;

    @Key
    @SerializedName("parental_advisory")
    private boolean parentalAdvisory;

    /**
     * Held as a float to match the JSON number and the parcel, but exposed only as a truncated
     * long.
     */
    @Key
    private float popularity;

    /**
     * For example "2014-03-25".
     */
    @Key
    @SerializedName("release_date")
    private String releaseDate;

    @Key
    @SerializedName("added_at")
    private long addedAt;

    @Key
    private boolean canonical;

    @Key
    @SerializedName("essential")
    private boolean isEssential;

    @Key
    @SerializedName("total_companion_albums")
    private int totalCompanionAlbums;

    @Key
    @SerializedName("mymusic_track_count")
    private int myMusicTrackCount;

    public Album() {
        super();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtistDisplayName() {
        return artistDisplayName;
    }

    public boolean isParentalAdvisory() {
        return parentalAdvisory;
    }

    public long getPopularity() {
        // The cast truncates toward zero: a popularity of 4.7 returns 4 and 0.9 returns 0.
        return (long) popularity;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    /**
     * The first four characters of the release date, or null without one.
     */
    public String getReleaseYear() {
        // For "2014-03-25" this gives "2014"; a non-null string shorter than four characters, such
        // as "14", also gives null rather than a partial year.
        return releaseDate != null && releaseDate.length() >= 4 ? releaseDate.substring(0, 4) : null;
    }

    public long getAddedAt() {
        return addedAt;
    }

    public boolean getCanonical() {
        return canonical;
    }

    public boolean getIsEssential() {
        return isEssential;
    }

    public void setIsEssential(boolean isEssential) {
        this.isEssential = isEssential;
    }

    public int getTotalCompanionAlbums() {
        return totalCompanionAlbums;
    }

    public int getMyMusicTrackCount() {
        return myMusicTrackCount;
    }

    public void setMyMusicTrackCount(int myMusicTrackCount) {
        this.myMusicTrackCount = myMusicTrackCount;
    }

    /**
     * The id of the first artist in refs, or null when there is none.
     */
    public String getArtistId() {
        List<RefsMetaDataDetails> artists = refs != null ? refs.getArtists() : null;
        // refs is inherited from TrackGroup and may be null; a null refs, a null list and an empty
        // list all end in null, and with several artists only the first counts.
        return artists != null && !artists.isEmpty() ? artists.get(0).getId() : null;
    }

    public String getArtistImageUrl() {
        // With no artist, the null id from getArtistId is passed straight to Artist.getImageUrl.
        return Artist.getImageUrl(getArtistId());
    }

    public String getImageUrl() {
        return getImageUrl(getId());
    }

    /**
     * Returns null when the URL cannot be built; the exception is only logged.
     */
    public static String getImageUrl(String albumId) {
        return buildImageUrl(ApiRoute.AlbumImage, ":album_id", albumId, TAG);
    }

    /**
     * Album tracks are fetched through the album api, not paged from here: nothing starts
     * initFetchNext on an album.
     */
    @Override
    public ApiRoute getPagingApiEndPoint() {
        return ApiRoute.AlbumTracks;
    }

    @Override
    public RequestParams getRequestParams() {
        // Returns null, not an empty RequestParams, so any caller of getRequestParams on an album
        // must allow for null.
        return null;
    }

    /**
     * Empty, so calling it starts no request.
     */
    @Override
    public void initFetchNext(DaisySpiceManager spiceManager) {
    }

    /**
     * TrackGroup writes its fields first; the Parcel constructor reads these back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(artistDisplayName);
        // Booleans go as one byte, 1 or 0; the reader tests for == 1, so both sides must keep the
        // same encoding.
        dest.writeByte((byte) (parentalAdvisory ? 1 : 0));
        dest.writeFloat(popularity);
        dest.writeString(releaseDate);
        dest.writeLong(addedAt);
        dest.writeByte((byte) (canonical ? 1 : 0));
        dest.writeByte((byte) (isEssential ? 1 : 0));
        dest.writeInt(totalCompanionAlbums);
        dest.writeInt(myMusicTrackCount);
    }

    protected Album(Parcel in) {
        // Must run first, because TrackGroup's fields lead the parcel.
        super(in);
        title = in.readString();
        artistDisplayName = in.readString();
        parentalAdvisory = in.readByte() == 1;
        popularity = in.readFloat();
        releaseDate = in.readString();
        addedAt = in.readLong();
        canonical = in.readByte() == 1;
        isEssential = in.readByte() == 1;
        totalCompanionAlbums = in.readInt();
        myMusicTrackCount = in.readInt();
    }

    /**
     * Parcelable requires this public static field; the framework looks it up by name to rebuild
     * an Album or to size an array of them.
     */
    public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
