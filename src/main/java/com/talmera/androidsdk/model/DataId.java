/*
 * Names the data slots of the music views as enum constants and lets them cross parcel boundaries.
 * Only the ordinal int of a constant is written, and it is read back by indexing values(). The
 * writer and the reader must therefore share the same constant order: inserting, removing or
 * reordering constants changes which constant an earlier int maps to.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The view data_ids
 *
 */
public enum DataId implements Parcelable {
    MY_MUSIC_TOTAL_ITEMS,
    MY_MUSIC_SHARE_BUTTON,
    MY_MUSIC_LOVE_BUTTON,
    MY_MUSIC_HATE_BUTTON,
    MY_MUSIC_ADD_BUTTON,
    MY_MUSIC_DOWNLOAD_BUTTON,
    MY_MUSIC_PROGRESS_BAR,
    MY_MUSIC_PLAY_BUTTON,
    MY_MUSIC_IS_EXPLICIT,
    MY_MUSIC_IS_AVAILABLE_OFFLINE,
    MY_MUSIC_COVER,
    MY_MUSIC_TITLE,
    MY_MUSIC_BY,
    MY_MUSIC_DATA_ICON,
    MY_PLAYLISTS_TRACKS_NUMBER,
    MY_PLAYLISTS_DURATION,
    MY_PLAYLISTS_SHOW_EDITOR_ICON,
    MY_PLAYLISTS_DESCRIPTION,
    MY_SONGS_ALBUM,
    MY_ARTISTS_NUMBER_OF_ALBUMS,
    MY_ARTISTS_NUMBER_OF_TRACKS,
    TRACK_GROUP_DURATION,
    TRACK_GROUP_TOTAL_TRACKS,
    TRACK_GROUP_LOVE,
    TRACK_GROUP_HATE,
    TRACK_GROUP_IMAGE,
    ALBUM_TITLE,
    ALBUM_RELEASE_FORMAT,
    ALBUM_PARENTAL_ADVISORY,
    ALBUM_POPULARITY,
    ALBUM_RATING,
    ALBUM_RELEASE_DATE,
    ALBUM_IS_STREAMABLE,
    PLAYLIST_NAME,
    PLAYLIST_SUBSCRIBERS,
    PLAYLIST_ACCESS,
    PLAYLIST_USER,
    ARTIST_DISPLAY_NAME,
    TRACK_TITLE,
    TRACK_PARENTAL_ADVISORY,
    TRACK_IS_PLAYING,
    TRACK_IS_STREMABLE,
    ;

    public final static Parcelable.Creator<DataId> CREATOR = new Parcelable.Creator<DataId>() {
        @Override
        public DataId createFromParcel(Parcel parcel) {
            // An int outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException; for
            // example, 42 fails, because the 42 constants use indices 0 to 41.
            DataId dataId = DataId.values()[parcel.readInt()];
            return dataId;
        }

        @Override
        public DataId[] newArray(int size) {
            return new DataId[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
