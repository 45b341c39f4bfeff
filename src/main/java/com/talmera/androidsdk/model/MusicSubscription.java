package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

/**
 * MusicSubscription in Beats Music is a class that extends DaisyObjectWithId.  It represents
 * a MusicSubscription object that is returned by various Beats Music API calls.
 *
 */
public class MusicSubscription extends DaisyObjectWithId {
    /**
     * Protected rather than private, so subclasses can read and replace the refs directly.
     */
    @Key
    protected RefsMetadata refs;
    @Key
    private String title;
    @Key
    private Integer disc_number;
    @Key
    private Boolean parental_advisory;
    @Key
    private Boolean edited_version;
    @Key
    private Integer duration;
    @Key
    private Integer track_position;
    @Key
    private Integer popularity;
    @Key
    private Boolean streamable;
    @Key
    private String release_date;
    @Key
    private String artist_display_name;
    @Key
    private Integer added_at;
    @Key
    private String release_format;
    @Key
    private Integer rating;
    @Key
    private Boolean canonical;
    @Key
    private Integer total_companion_albums;
    @Key
    private Integer total_tracks;
    @Key
    private Boolean essential;
    @Key
    private Integer mymusic_track_count;

    /**
     * Leaves every field null, so each getter returns null until a value is set or filled in from
     * a response.
     */
    public MusicSubscription() {}

    /**
     * Returns the title of this MusicSubscription.
     *
     * @return the title of this MusicSubscription.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the title of this MusicSubscription.
     *
     * @param title the new title of this MusicSubscription.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the Disc Number of this MusicSubscription.
     *
     * @return the Disc Number of this MusicSubscription.
     */
    public Integer getDisc_number() {
        return disc_number;
    }

    /**
     * Sets the Disc Number of this MusicSubscription.
     *
     * @param disc_number the new Disc Number of this MusicSubscription.
     */
    public void setDisc_number(Integer disc_number) {
        this.disc_number = disc_number;
    }

    /**
     * Returns the Parental Advisory of this MusicSubscription.
     *
     * @return the Parental Advisory of this MusicSubscription.
     */
    public Boolean getParental_advisory() {
        return parental_advisory;
    }

    /**
     * Sets the Parental Advisory of this MusicSubscription.
     *
     * @param parental_advisory the new Parental Advisory of this MusicSubscription.
     */
    public void setParental_advisory(Boolean parental_advisory) {
        this.parental_advisory = parental_advisory;
    }

    /**
     * Returns the Edited Version of this MusicSubscription.
     *
     * @return the Edited Version of this MusicSubscription.
     */
    public Boolean getEdited_version() {
        return edited_version;
    }

    /**
     * Sets the Edited Version of this MusicSubscription.
     *
     * @param edited_version the new Edited Version of this MusicSubscription.
     */
    public void setEdited_version(Boolean edited_version) {
        this.edited_version = edited_version;
    }

    /**
     * Returns the Duration of this MusicSubscription.
     *
     * @return the Duration of this MusicSubscription.
     */
    public Integer getDuration() {
        return duration;
    }

    /**
     * Sets the Duration of this MusicSubscription.
     *
     * @param duration the new Duration of this MusicSubscription.
     */
    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    /**
     * Returns the Track Position of this MusicSubscription.
     *
     * @return the Track Position of this MusicSubscription.
     */
    public Integer getTrack_position() {
        return track_position;
    }

    /**
     * Sets the Track Position of this MusicSubscription.
     *
     * @param track_position the new Track Position of this MusicSubscription.
     */
    public void setTrack_position(Integer track_position) {
        this.track_position = track_position;
    }

    /**
     * Returns the Popularity of this MusicSubscription.
     *
     * @return the Popularity of this MusicSubscription.
     */
    public Integer getPopularity() {
        return popularity;
    }

    /**
     * Sets the Popularity of this MusicSubscription.
     *
     * @param popularity the new Popularity of this MusicSubscription.
     */
    public void setPopularity(Integer popularity) {
        this.popularity = popularity;
    }

    /**
     * Returns the Streamable of this MusicSubscription.
     *
     * @return the Streamable of this MusicSubscription.
     */
    public Boolean getStreamable() {
        return streamable;
    }

    /**
     * Sets the Streamable of this MusicSubscription.
     *
     * @param streamable the new Streamable of this MusicSubscription.
     */
    public void setStreamable(Boolean streamable) {
        this.streamable = streamable;
    }

    /**
     * Returns the Release Date of this MusicSubscription.
     *
     * @return the Release Date of this MusicSubscription.
     */
    public String getRelease_date() {
        return release_date;
    }

    /**
     * Sets the Release Date of this MusicSubscription.
     *
     * @param release_date the new Release Date of this MusicSubscription.
     */
    public void setRelease_date(String release_date) {
        this.release_date = release_date;
    }

    /**
     * Returns the Artist Display Name of this MusicSubscription.
     *
     * @return the Artist Display Name of this MusicSubscription.
     */
    public String getArtist_display_name() {
        return artist_display_name;
    }

    /**
     * Sets the Artist Display Name of this MusicSubscription.
     *
     * @param artist_display_name the new Artist Display Name of this MusicSubscription.
     */
    public void setArtist_display_name(String artist_display_name) {
        this.artist_display_name = artist_display_name;
    }

    /**
     * Returns the refs of this MusicSubscription.
     *
     * @return the refs of this MusicSubscription.
     */
    public RefsMetadata getRefs() {
        return refs;
    }

    /**
     * Sets the refs of this MusicSubscription.
     *
     * @param refs the new refs of this MusicSubscription.
     */
    public void setRefs(RefsMetadata refs) {
        this.refs = refs;
    }

    /**
     * Returns the added_at value of this MusicSubscription.
     *
     * @return the added_at value of this MusicSubscription.
     */
    public Integer getAdded_at() {
        return added_at;
    }

    /**
     * Sets the added_at value of this MusicSubscription.
     *
     * @param added_at the new added_at value of this MusicSubscription.
     */
    public void setAdded_at(Integer added_at) {
        this.added_at = added_at;
    }

    /**
     * Returns if this MusicSubscription is canonical.
     *
     * @return if this MusicSubscription is canonical.
     */
    public Boolean getCanonical() {
        return canonical;
    }

    /**
     * Sets if this MusicSubscription is canonical.
     *
     * @param canonical the new value of if this MusicSubscription is canonical.
     */
    public void setCanonical(Boolean canonical) {
        this.canonical = canonical;
    }

    /**
     * Returns the count of Companion Albums for this MusicSubscription.
     *
     * @return the count of Companion Albums for this MusicSubscription.
     */
    public Integer getTotal_companion_albums() {
        return total_companion_albums;
    }

    /**
     * Sets the count of Companion Albums for this MusicSubscription.
     *
     * @param total_companion_albums the new count of Companion Albums for this MusicSubscription.
     */
    public void setTotal_companion_albums(Integer total_companion_albums) {
        this.total_companion_albums = total_companion_albums;
    }

    /**
     * Returns the total count of Tracks in this MusicSubscription.
     *
     * @return the total count of Tracks in this MusicSubscription.
     */
    public Integer getTotal_tracks() {
        return total_tracks;
    }

    /**
     * Sets the count of Tracks in this MusicSubscription.
     *
     * @param total_tracks the new count of Tracks for this MusicSubscription.
     */
    public void setTotal_tracks(Integer total_tracks) {
        this.total_tracks = total_tracks;
    }

    /**
     * Returns if this MusicSubscription is essential.
     *
     * @return if this MusicSubscription is essential.
     */
    public Boolean getEssential() {
        return essential;
    }

    /**
     * Sets if this MusicSubscription is essential.
     *
     * @param essential the new value of if this MusicSubscription is essential.
     */
    public void setEssential(Boolean essential) {
        this.essential = essential;
    }

    /**
     * Returns the count of MyMusic Tracks for this MusicSubscription.
     *
     * @return the count of MyMusic Tracks for this MusicSubscription.
     */
    public Integer getMymusic_track_count() {
        return mymusic_track_count;
    }

    /**
     * Sets the count of MyMusic Tracks for this MusicSubscription.
     *
     * @param mymusic_track_count the new count of MyMusic Tracks for this MusicSubscription.
     */
    public void setMymusic_track_count(Integer mymusic_track_count) {
        this.mymusic_track_count = mymusic_track_count;
    }

    /**
     * Returns the release format for this MusicSubscription.
     *
     * @return release format for this MusicSubscription.
     */
    public String getRelease_format() {
        return release_format;
    }

    /**
     * Sets the release format for this MusicSubscription.
     *
     * @param release_format the new  release format for this MusicSubscription.
     */
    public void setRelease_format(String release_format) {
        this.release_format = release_format;
    }

    /**
     * Returns the rating for this MusicSubscription.
     *
     * @return  rating for this MusicSubscription.
     */
    public Integer getRating() {
        return rating;
    }

    /**
     * Sets the rating for this MusicSubscription.
     *
     * @param rating the new  rating for this MusicSubscription.
     */
    public void setRating(Integer rating) {
        this.rating = rating;
    }

    /**
     * Return if this subscription represents an album whose My Music track count
     * differs from the album's total track count.
     * @return true if the album's My Music track count differs from its total track count, false otherwise.
     */
    public boolean isPartialAlbum() {
        // Only album and My Music album types qualify, and both counts must be present. For
        // example, 12 total tracks with 9 in My Music gives true, while 12 and 12 gives false.
        // Values are compared with equals, so two separately boxed Integers of equal value count
        // as equal.
        return (this.getType() == DaisyTypeWithId.ALBUM || this.getType() == DaisyTypeWithId.MY_MUSIC_ALBUM)
                && ((total_tracks != null && mymusic_track_count != null) &&  (!total_tracks.equals(mymusic_track_count)));
    }

    /**
     * Rebuilds the object from a Parcel. Fields are read in exactly the order writeToParcel writes
     * them, so adding, removing or reordering a field in one method means changing the other to
     * match.
     */
    protected MusicSubscription(Parcel in) {
        this.refs = in.readParcelable(RefsMetadata.class.getClassLoader());
        this.title = in.readString();
        this.disc_number = in.readInt();
        // Booleans travel as a single byte, and any nonzero byte reads back as true.
        this.parental_advisory = (in.readByte() != 0);
        this.edited_version = (in.readByte() != 0);
        this.duration = in.readInt();
        this.track_position = in.readInt();
        this.popularity = in.readInt();
        this.streamable = (in.readByte() != 0);
        this.release_date = in.readString();
        this.artist_display_name = in.readString();
        this.added_at = in.readInt();
        this.release_format = in.readString();
        this.rating = in.readInt();
        this.canonical = (in.readByte() != 0);
        this.total_companion_albums = in.readInt();
        this.total_tracks = in.readInt();
        this.essential = (in.readByte() != 0);
        this.mymusic_track_count = in.readInt();
    }

    /**
     * Returns 0 because none of the written values are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format read back by the Parcel constructor: refs, then
        // title, then the remaining fields down to mymusic_track_count last.
        dest.writeParcelable(this.refs, flags);
        dest.writeString(this.title);
        dest.writeInt(this.disc_number != null ? this.disc_number : 0);
        // Each Boolean is written as one byte, 1 for true and 0 for false or null, and is read back
        // by a nonzero check. A null Integer is written as 0.
        dest.writeByte((byte) (Boolean.TRUE.equals(this.parental_advisory) ? 1 : 0));
        dest.writeByte((byte) (Boolean.TRUE.equals(this.edited_version) ? 1 : 0));
        dest.writeInt(this.duration != null ? this.duration : 0);
        dest.writeInt(this.track_position != null ? this.track_position : 0);
        dest.writeInt(this.popularity != null ? this.popularity : 0);
        dest.writeByte((byte) (Boolean.TRUE.equals(this.streamable) ? 1 : 0));
        dest.writeString(this.release_date);
        dest.writeString(this.artist_display_name);
        dest.writeInt(this.added_at != null ? this.added_at : 0);
        dest.writeString(this.release_format);
        dest.writeInt(this.rating != null ? this.rating : 0);
        dest.writeByte((byte) (Boolean.TRUE.equals(this.canonical) ? 1 : 0));
        dest.writeInt(this.total_companion_albums != null ? this.total_companion_albums : 0);
        dest.writeInt(this.total_tracks != null ? this.total_tracks : 0);
        dest.writeByte((byte) (Boolean.TRUE.equals(this.essential) ? 1 : 0));
        dest.writeInt(this.mymusic_track_count != null ? this.mymusic_track_count : 0);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<MusicSubscription> CREATOR = new MusicSubscriptionCreator();
}
