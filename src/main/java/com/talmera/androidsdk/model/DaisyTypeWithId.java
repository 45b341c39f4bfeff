package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.a.a.d.ab;
import com.google.b.a.b_2;

/**
 * List of daisy base types that may be returned by the sdk having an id.
 */
public enum DaisyTypeWithId implements Parcelable {

    @ab @b_2(a = "track")
    TRACK,

    @ab @b_2(a = "playlist")
    PLAYLIST,

    @ab @b_2(a = "sentence")
    SENTENCE,

    @ab @b_2(a = "album")
    ALBUM,

    @ab @b_2(a = "artist")
    ARTIST,

    @ab @b_2(a = "genre")
    GENRE,

    @ab @b_2(a = "user")
    USER,

    @ab @b_2(a = "notification")
    NOTIFICATION,

    @ab @b_2(a = "editorial_genre")
    EDITORIAL_GENRE,

    @ab @b_2(a = "curator")
    CURATOR,

    @ab @b_2(a = "mymusic_track")
    MY_MUSIC_TRACK,

    @ab @b_2(a = "mymusic_album")
    MY_MUSIC_ALBUM,

    @ab @b_2(a = "mymusic_playlist")
    MY_MUSIC_PLAYLIST,

    @ab @b_2(a = "federated_search_result")
    FEDERATED_SEARCH_RESULT,

	/**
	 * Shares its JSON name with FEDERATED_SEARCH_RESULT, so the name alone does not tell the two
	 * apart.
	 */
	@ab @b_2(a = "federated_search_result")
	CURSOR_SONG_LIST;

    public static final Parcelable.Creator<DaisyTypeWithId> CREATOR = new DaisyTypeWithId$1();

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
