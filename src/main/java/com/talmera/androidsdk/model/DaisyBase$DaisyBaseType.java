package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.a.a.d.ab;
import com.google.b.a.b_2;

/**
 * Parcels by ordinal, so new constants belong at the end.
 */
public enum DaisyBase$DaisyBaseType implements Parcelable
{

	/*
	 *	List of daisy base types that may be returned by the sdk
	 */
	@ab @b_2( a = "token")
	TOKEN,

	@ab @b_2( a = "session")
	SESSION,

	@ab @b_2( a = "track")
	TRACK,

	@ab @b_2( a = "playlist")
	PLAYLIST,

	@ab @b_2( a = "album")
	ALBUM,

	@ab @b_2( a = "artist")
	ARTIST,

	@ab @b_2( a = "curator")
	CURATOR,

	@ab @b_2( a = "genre")
	GENRE,

	@ab @b_2( a = "user")
	USER,

	@ab @b_2( a = "event_config")
	EVENTCONFIG,

	@ab @b_2( a = "settings_category")
	SETTINGSCATEGORY,

	@ab @b_2( a = "relationship")
	RELATIONSHIP,

	@ab @b_2( a = "label")
	LABEL,

	@ab @b_2( a = "search_result")
	SEARCHRESULT,

	@ab @b_2( a = "bio")
	BIO;

	public static final Parcelable.Creator<DaisyBase$DaisyBaseType> CREATOR = new DaisyBase$DaisyBaseType$1();

	public int describeContents() {
		return 0;
	}

	/**
	 * Writes only the ordinal, so the constant order is part of the parcel format.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(this.ordinal());
	}

}
