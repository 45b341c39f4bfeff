/*
 * Models a playlist on top of TrackGroup, adding name, description, owner display name, access
 * level, subscriber count, advisory flag, popularity and time added. getTitle and
 * getArtistDisplayName give it the same accessors an album has, backed by name and the owner's
 * display name. Owner and author details are read from the inherited refs, with a null check at
 * both levels. As in Album, the paging hooks do nothing, and TrackGroup's fields lead the parcel.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.interfaces.PlaylistInterface;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.google.api.client.util.Key;
import com.google.api.client.util.Value;
import com.google.gson.annotations.SerializedName;

/**
 * A playlist. refs.user is the owner and refs.author the one who made it, which differ when an
 * admin makes a playlist for a curator or a genre. Duration, track count, streamable flag and
 * refs come from TrackGroup.
 */
public class Playlist extends TrackGroup implements PlaylistInterface, MusicItem {
    private static final String TAG = Playlist.class.getCanonicalName();

    /**
     * Parcelled by name.
     */
    public enum ACCESSLEVEL {
        @Value @SerializedName("public")
        PUBLIC,

        @Value @SerializedName("private")
        PRIVATE
    }

    @Key
    private String name;

    @Key
    private String description;

    @Key
    @SerializedName("user_display_name")
    private String userDisplayName;

    /**
     * May be null; the parcel code writes a null access and reads it back as null.
     */
    @Key
    private ACCESSLEVEL access;

    @Key
    @SerializedName("total_subscribers")
    private int totalSubscribers;

    @Key
    @SerializedName("parental_advisory")
    private boolean parentalAdvisory;

    @Key
    private float popularity;

    @Key
    @SerializedName("added_at")
    private long addedAt;

    public Playlist() {
        super();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A playlist's title is its name.
     */
    public String getTitle() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public void setUserDisplayName(String userDisplayName) {
        this.userDisplayName = userDisplayName;
    }

    /**
     * The owner's display name.
     */
    public String getArtistDisplayName() {
        return userDisplayName;
    }

    public ACCESSLEVEL getAccess() {
        return access;
    }

    public void setAccess(ACCESSLEVEL access) {
        this.access = access;
    }

    public int getTotalSubscribers() {
        return totalSubscribers;
    }

    public void setTotalSubscribers(int totalSubscribers) {
        this.totalSubscribers = totalSubscribers;
    }

    public boolean isParentalAdvisory() {
        return parentalAdvisory;
    }

    public long getPopularity() {
        // Truncates toward zero, so a popularity of 7.8 returns 7.
        return (long) popularity;
    }

    public long getAddedAt() {
        return addedAt;
    }

    /**
     * The owner's id from refs.user, or null without it.
     */
    public String getUserId() {
        // refs and refs.user may each be missing; either case yields null instead of throwing.
        RefsMetaDataDetails user = refs != null ? refs.getUser() : null;
        return user != null ? user.getId() : null;
    }

    public String getAuthorId() {
        // Same two-level check as getUserId, on refs.author.
        RefsMetaDataDetails author = refs != null ? refs.getAuthor() : null;
        return author != null ? author.getId() : null;
    }

    public String getAuthorName() {
        RefsMetaDataDetails author = refs != null ? refs.getAuthor() : null;
        // Returns the author's display name from refs, which can differ from userDisplayName, the
        // owner's name.
        return author != null ? author.getDisplay() : null;
    }

    public String getImageUrl() {
        return getImageUrl(getId());
    }

    /**
     * Returns null when the URL cannot be built; the exception is only logged.
     */
    public static String getImageUrl(String playlistId) {
        // The route token is ":id" here, unlike ":album_id" and ":artist_id" in Album and Artist.
        return buildImageUrl(ApiRoute.PlaylistImage, ":id", playlistId, TAG);
    }

    /**
     * Playlist tracks are fetched through the playlist api, not paged from here: nothing starts
     * initFetchNext on a playlist.
     */
    @Override
    public ApiRoute getPagingApiEndPoint() {
        return ApiRoute.PlaylistTracksFetch;
    }

    @Override
    public RequestParams getRequestParams() {
        // Returns null, not an empty RequestParams; callers must allow for it.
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
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(userDisplayName);
        // A null access is written as a null string, otherwise as its name; the reader turns the
        // name back with valueOf, which throws IllegalArgumentException for a name no constant
        // has, so both sides must share the same constants.
        dest.writeString(access != null ? access.name() : null);
        dest.writeInt(totalSubscribers);
        // Booleans go as one byte, 1 or 0, and are read back with == 1.
        dest.writeByte((byte) (parentalAdvisory ? 1 : 0));
        dest.writeFloat(popularity);
        dest.writeLong(addedAt);
    }

    protected Playlist(Parcel in) {
        // Must run first, since TrackGroup's fields lead the parcel.
        super(in);
        name = in.readString();
        description = in.readString();
        userDisplayName = in.readString();
        String accessName = in.readString();
        // The null check keeps a null name away from valueOf, which throws on null.
        access = accessName != null ? ACCESSLEVEL.valueOf(accessName) : null;
        totalSubscribers = in.readInt();
        parentalAdvisory = in.readByte() == 1;
        popularity = in.readFloat();
        addedAt = in.readLong();
    }

    /**
     * The framework finds this static field by name to rebuild a Playlist from a parcel.
     */
    public static final Parcelable.Creator<Playlist> CREATOR = new Parcelable.Creator<Playlist>() {
        public Playlist createFromParcel(Parcel in) {
            return new Playlist(in);
        }

        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };
}
