package com.talmera.androidsdk.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

/**
 * PlaybackMetadata in Beats Music is a class that represents the metadata used to allow playing of a Track.
 */
@SuppressLint("DefaultLocale")
public class PlaybackMetadata implements Parcelable {

    /**
     * The fields are public as well as exposed through getters and setters, so callers may change
     * them directly without going through the setters.
     */
    @Key
    public String location;
    @Key
    public String resource;
    @Key
    public String codec;
    @Key
    public int bitrate;
    @Key
    public String track_id;
    @Key
    public boolean success;
    @Key
    public boolean finished_downloading;
    @Key
    public String cached_local_address;
    @Key
    public long cached_file_size;
    @Key
    public long date_saved_to_local_filesystem;

    /**
     * Leaves strings null and numbers and flags at 0 or false until they are set.
     */
    public PlaybackMetadata() {

    }

    /**
     * Returns the location for the stream.  This value is a URL.
     *
     * @return the location for the stream.  This value is a URL.
     */
    public String getLocation() {
        return location;
    }

    /**
     * Sets the location for the stream.  This value is a URL.
     *
     * @param location the location for the stream.  This value is a URL.
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns the resource for the stream.  This is should be set as the data source of a MediaPlayer.
     *
     * @return the resource for the stream.  This is should be set as the data source of a MediaPlayer.
     */
    public String getResource() {
        return resource;
    }

    /**
     * Sets the resource for the stream.  This is should be set as the data source of a MediaPlayer.
     *
     * @param resource the resource for the stream.  This is should be set as the data source of a MediaPlayer.
     */
    public void setResource(String resource) {
        this.resource = resource;
    }

    /**
     * Returns the codec for the stream.
     *
     * @return the codec for the stream.
     */
    public String getCodec() {
        return codec;
    }

    /**
     * Sets the codec for the stream.
     *
     * @param codec the codec for the stream.
     */
    public void setCodec(String codec) {
        this.codec = codec;
    }

    /**
     * Returns the bitrate for the stream.
     *
     * @return the bitrate for the stream.
     */
    public int getBitrate() {
        return bitrate;
    }

    /**
     * Sets the bitrate for the stream.
     *
     * @param bitrate the bitrate for the stream.
     */
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * Returns the track_id value of the stream request.
     *
     * @return the track_id value of the stream request.
     */
    public String getTrackId() {
        return track_id;
    }

    /**
     * Sets the track_id value of the stream request.
     *
     * @param track_id the track_id value of the stream request.
     */
    public void setTrackId(String track_id) {
        this.track_id = track_id;
    }

    /**
     * Returns the success value of the stream request.
     *
     * @return the success value of the stream request.
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * Sets the success value of the stream request.
     *
     * @param success value of the stream request.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns if the stream request has finished downloading the stream to the local cache.
     *
     * @return if the stream request has finished downloading the stream to the local cache.
     */
    public boolean isFinishedDownloading() {
        return finished_downloading;
    }

    /**
     * Sets if the stream request has finished downloading the stream to the local cache.
     *
     * @param finished_downloading  if the stream request has finished downloading the stream to the local cache.
     */
    public void setFinishedDownloading(boolean finished_downloading) {
        this.finished_downloading = finished_downloading;
    }

    /**
     * Returns the path to the local cached file.
     *
     * @return the path to the local cached file.
     */
    public String getCachedLocalAddress() {
        return cached_local_address;
    }

    /**
     * Sets the path to the local cached file.
     *
     * @param cached_local_address  the path to the local cached file.
     */
    public void setCachedLocalAddress(String cached_local_address) {
        this.cached_local_address = cached_local_address;
    }

    /**
     * Returns the size of the local cached file.
     *
     * @return the size of the local cached file.
     */
    public long getCachedFileSize() {
        return cached_file_size;
    }

    /**
     * Sets the size of the local cached file.
     *
     * @param cached_file_size  the size of the local cached file.
     */
    public void setCachedFileSize(long cached_file_size) {
        this.cached_file_size = cached_file_size;
    }

    /**
     * Returns the date/time the resource was saved to the local filesystem.
     *
     * @return the date/time the resource was saved to the local filesystem.
     */
    public long getDateSavedToLocalFilesystem() {
        return date_saved_to_local_filesystem;
    }

    /**
     * Sets the date/time the resource was saved to the local filesystem.
     *
     * @param date_saved_to_local_filesystem  the date/time the resource was saved to the local filesystem.
     */
    public void setDateSavedToLocalFilesystem(long date_saved_to_local_filesystem) {
        this.date_saved_to_local_filesystem = date_saved_to_local_filesystem;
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
        // This order is the format the Parcel constructor expects. Any field added here needs a
        // matching read at the same position.
        dest.writeString(this.location);
        dest.writeString(this.resource);
        dest.writeString(this.codec);
        dest.writeInt(this.bitrate);
        dest.writeString(this.track_id);
        // The two booleans are written as single bytes, 1 for true and 0 for false.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeByte((byte) (finished_downloading ? 1 : 0));
        dest.writeString(this.cached_local_address);
        dest.writeLong(this.cached_file_size);
        dest.writeLong(this.date_saved_to_local_filesystem);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: four values before the two
     * flag bytes, then the cached path, size and save time.
     */
    PlaybackMetadata(Parcel in) {
        this.location = in.readString();
        this.resource = in.readString();
        this.codec = in.readString();
        this.bitrate = in.readInt();
        this.track_id = in.readString();
        // Only a byte equal to 1 reads as true, which matches the 1/0 bytes written in
        // writeToParcel.
        success = in.readByte() == 1;
        finished_downloading = in.readByte() == 1;
        this.cached_local_address = in.readString();
        this.cached_file_size = in.readLong();
        this.date_saved_to_local_filesystem = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel PlaybackMetadata.
     */
    public static final Parcelable.Creator<PlaybackMetadata> CREATOR = new PlaybackMetadataCreator();
}
