/*
 * Binds a track from JSON and adds client-side state. It resolves the album id, album name,
 * artists and image urls from refs or from values stored with the track, falling back to refs or
 * to default urls when the stored values are null. writeToParcel and the Parcel constructor,
 * reached through CREATOR, copy every field, server and client alike, in one shared order after
 * the superclass's own fields, so the player, downloads and screens can hand a full Track between
 * components.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.RefsMetaDataDetails.DaisyRefNames;
import com.talmera.androidsdk.model.interfaces.TrackInterface;
import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A track. Its album and artists come from refs; the fields after refs are kept by the client
 * (offline store, downloads, player) and are not sent by the server.
 */
public class Track extends DaisyObjectWithId implements TrackInterface, MusicItem {
    /**
     * Log tag passed to buildImageUrl, so image url failures are logged under this class's name.
     */
    private static final String TAG = Track.class.getCanonicalName();

    /**
     * Where a downloaded track is kept. Stored by ordinal in the offline database (the storage
     * migration writes 2 for PLAYLIST), so new constants belong at the end.
     */
    public enum StorageType {
        NONE,
        MUSIC,
        PLAYLIST,
        BOTH
    }

    @Key
    private String title;

    @Key
    private int duration;

    @Key
    @SerializedName("artist_display_name")
    private String artistDisplayName;

    @Key
    @SerializedName("parental_advisory")
    private boolean parentalAdvisory;

    @Key
    private float popularity;

    @Key
    @SerializedName("track_position")
    private int trackPosition;

    @Key
    @SerializedName("disc_number")
    private int discNumber;

    /**
     * Defaults to true, so a track whose JSON has no streamable value counts as streamable when it
     * is built through the no-arg constructor.
     */
    @Key
    private boolean streamable = true;

    @Key
    @SerializedName("added_at")
    private long addedAt;

    @Key
    private RefsMetadata refs;

    @Key
    @SerializedName("delete_sideeffect")
    private boolean deleteSideEffect;

    /**
     * Filled by the client when the track comes from the offline store; getAlbumName prefers it
     * over refs.
     */
    private String albumName;

    /**
     * Plays the same role as albumName, for getImageUrl.
     */
    private String imageUrl;

    private String parentContainerId;

    private boolean playing;

    /**
     * Starts at NONE, so a track that was never downloaded still has an ordinal to write into the
     * Parcel.
     */
    private StorageType storageType = StorageType.NONE;

    private PlaybackMetadata metaData;

    private int listPosition;

    public Track() {
        super();
    }

    public String getTrackId() {
        return getId();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Duration in seconds.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getArtistDisplayName() {
        return artistDisplayName;
    }

    public void setArtistDisplayName(String artistDisplayName) {
        this.artistDisplayName = artistDisplayName;
    }

    public boolean isParentalAdvisory() {
        return parentalAdvisory;
    }

    public void setIsParentalAdvisory(boolean parentalAdvisory) {
        this.parentalAdvisory = parentalAdvisory;
    }

    /**
     * The float is truncated toward zero on the way out, so 0.87 gives 0 and 12.9 gives 12.
     */
    public long getPopularity() {
        return (long) popularity;
    }

    public void setPopularity(float popularity) {
        this.popularity = popularity;
    }

    /**
     * Widens the stored int to long; a position the JSON never sent stays 0.
     */
    public long getTrackPosition() {
        return trackPosition;
    }

    public void setTrackPosition(int trackPosition) {
        this.trackPosition = trackPosition;
    }

    public long getDiscNumber() {
        return discNumber;
    }

    public void setDiscNumber(int discNumber) {
        this.discNumber = discNumber;
    }

    public boolean isStreamable() {
        return streamable;
    }

    public void setStreamable(boolean streamable) {
        this.streamable = streamable;
    }

    public long getAddedAt() {
        return addedAt;
    }

    public void setAddedAt(long addedAt) {
        this.addedAt = addedAt;
    }

    public RefsMetadata getRefs() {
        return refs;
    }

    public void setRef(RefsMetadata refs) {
        this.refs = refs;
    }

    public boolean hasDeleteSideEffect() {
        return deleteSideEffect;
    }

    public void setDeleteSideEffect(boolean deleteSideEffect) {
        this.deleteSideEffect = deleteSideEffect;
    }

    /**
     * The album id from refs, or null when the track carries no album ref (tracks read from the
     * offline store have none).
     */
    public String getAlbumId() {
        RefsMetaDataDetails album = refs != null ? refs.getAlbum() : null;
        return album != null ? album.getId() : null;
    }

    /**
     * The name stored with the track offline, else the album's display name from refs.
     */
    public String getAlbumName() {
        // A non-null stored name always wins, even when refs names a different album.
        if (albumName == null) {
            RefsMetaDataDetails album = refs != null ? refs.getAlbum() : null;
            return album != null ? album.getDisplay() : null;
        }
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public ArrayList<RefsMetaDataDetails> getArtistRef() {
        // Null when refs is absent; otherwise whatever refs holds under the ARTISTS name.
        return refs != null ? refs.getRefArray(DaisyRefNames.ARTISTS) : null;
    }

    public String getAlbumImageUrl() {
        // Built from getAlbumId, so a track without an album ref passes null as the id.
        return Album.getImageUrl(getAlbumId());
    }

    /**
     * The url stored with the track offline, else the track's default image.
     */
    public String getImageUrl() {
        if (imageUrl == null) {
            // Falls back to the static getImageUrl below, using this track's id.
            return getImageUrl(getId());
        }
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getParentContainerId() {
        return parentContainerId;
    }

    public void setParentContainerId(String parentContainerId) {
        this.parentContainerId = parentContainerId;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public StorageType getStorageType() {
        return storageType;
    }

    public void setStorageType(StorageType storageType) {
        this.storageType = storageType;
    }

    public PlaybackMetadata getMetaData() {
        return metaData;
    }

    public void setMetaData(PlaybackMetadata metaData) {
        this.metaData = metaData;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    /**
     * Returns null when the URL cannot be built; the exception is only logged.
     */
    public static String getImageUrl(String trackId) {
        // Static, so callers that hold only an id, as the instance getImageUrl above does, can
        // build the url without a Track.
        return buildImageUrl(ApiRoute.TracksImage, ":track_id", trackId, TAG);
    }

    /**
     * The superclass writes id and type first; the Parcel constructor reads everything back in
     * this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeInt(duration);
        dest.writeString(artistDisplayName);
        dest.writeByte((byte) (parentalAdvisory ? 1 : 0));
        dest.writeFloat(popularity);
        dest.writeInt(trackPosition);
        dest.writeInt(discNumber);
        dest.writeByte((byte) (streamable ? 1 : 0));
        dest.writeLong(addedAt);
        // writeParcelable writes a null refs as null and readParcelable returns null for it, so
        // tracks without refs round-trip.
        dest.writeParcelable(refs, flags);
        dest.writeByte((byte) (deleteSideEffect ? 1 : 0));
        dest.writeString(albumName);
        dest.writeString(imageUrl);
        dest.writeString(parentContainerId);
        dest.writeByte((byte) (playing ? 1 : 0));
        // Written as its ordinal, and the constructor indexes values() with it, so a value outside
        // 0..3 would throw ArrayIndexOutOfBoundsException.
        dest.writeInt(storageType.ordinal());
        dest.writeParcelable(metaData, flags);
        dest.writeInt(listPosition);
    }

    protected Track(Parcel in) {
        // Must come first, matching super.writeToParcel, or every later read would be shifted.
        super(in);
        title = in.readString();
        duration = in.readInt();
        artistDisplayName = in.readString();
        // Only a byte of exactly 1 reads as true, matching the 1 or 0 written by writeToParcel.
        parentalAdvisory = in.readByte() == 1;
        popularity = in.readFloat();
        trackPosition = in.readInt();
        discNumber = in.readInt();
        streamable = in.readByte() == 1;
        addedAt = in.readLong();
        // The class loader of RefsMetadata lets the Parcel find that class while unmarshalling;
        // the same holds for PlaybackMetadata below.
        refs = in.readParcelable(RefsMetadata.class.getClassLoader());
        deleteSideEffect = in.readByte() == 1;
        albumName = in.readString();
        imageUrl = in.readString();
        parentContainerId = in.readString();
        playing = in.readByte() == 1;
        storageType = StorageType.values()[in.readInt()];
        metaData = in.readParcelable(PlaybackMetadata.class.getClassLoader());
        listPosition = in.readInt();
    }

    public static final Parcelable.Creator<Track> CREATOR = new Parcelable.Creator<Track>() {
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}
