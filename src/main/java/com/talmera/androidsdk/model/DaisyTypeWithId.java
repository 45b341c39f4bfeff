package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Value;
import com.google.gson.annotations.SerializedName;

/**
 * List of daisy base types that may be returned by the sdk having an id.
 */
public enum DaisyTypeWithId implements Parcelable {

    @Value @SerializedName("track")
    TRACK,

    @Value @SerializedName("playlist")
    PLAYLIST,

    @Value @SerializedName("sentence")
    SENTENCE,

    @Value @SerializedName("album")
    ALBUM,

    @Value @SerializedName("artist")
    ARTIST,

    @Value @SerializedName("genre")
    GENRE,

    @Value @SerializedName("user")
    USER,

    @Value @SerializedName("notification")
    NOTIFICATION,

    @Value @SerializedName("editorial_genre")
    EDITORIAL_GENRE,

    @Value @SerializedName("curator")
    CURATOR,

    @Value @SerializedName("mymusic_track")
    MY_MUSIC_TRACK,

    @Value @SerializedName("mymusic_album")
    MY_MUSIC_ALBUM,

    @Value @SerializedName("mymusic_playlist")
    MY_MUSIC_PLAYLIST,

    @Value @SerializedName("federated_search_result")
    FEDERATED_SEARCH_RESULT,

	/**
	 * Shares its JSON name with FEDERATED_SEARCH_RESULT, so the name alone does not tell the two
	 * apart.
	 */
	@Value @SerializedName("federated_search_result")
	CURSOR_SONG_LIST;

    public static final Parcelable.Creator<DaisyTypeWithId> CREATOR = new Parcelable.Creator<DaisyTypeWithId>() {

        /**
         * An ordinal outside values() throws ArrayIndexOutOfBoundsException.
         */
        public DaisyTypeWithId createFromParcel(Parcel in)
        {
            return DaisyTypeWithId.values()[in.readInt()];
        }

        public DaisyTypeWithId[] newArray(int size)
        {
            return new DaisyTypeWithId[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Ordinal-based, so inserting or reordering constants breaks parcels written earlier.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.ordinal());
    }

	/**
	 * Util method to determine if the Id's pre-fix matches to a preset string specifying the type of
	 * object it is representing. Will default to USER if no such match is discovered.
	 *
	 * @param id The id of the object to be tested.
	 */
	public static DaisyTypeWithId naivelyGetTypeFromId(String id) {
        // A null id throws NullPointerException here. Ids shorter than two characters, or with
        // unknown prefixes, give USER; for example, "al123" gives ALBUM and "x" gives USER.
        int length = id.length();
        if (length >= 2) {
            String prefix = id.substring(0, 2);
            if (prefix.equals("pl")) {
                return PLAYLIST;
            } else if (prefix.equals("al")) {
                return ALBUM;
            } else if (prefix.equals("ar")) {
                return ARTIST;
            } else if (prefix.equals("tr")) {
                return TRACK;
            } else if (prefix.equals("us")) {
                return USER;
            } else if (prefix.equals("eg")) {
                return EDITORIAL_GENRE;
            } else if (prefix.equals("cr")) {
                return CURATOR;
            }
        }
        return USER;
    }
}
