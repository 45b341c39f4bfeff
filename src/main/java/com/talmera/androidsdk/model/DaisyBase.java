/*
 * Defines a Serializable base class and the DaisyBaseType enum of object kinds. Each enum constant
 * is tied to its JSON value, for example "event_config" for EVENTCONFIG. The enum parcels itself
 * as its ordinal.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Value;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * DaisyBase
 * <p>
 * This class serves as the baseline class for all Daisy Objects.
 */
public class DaisyBase implements Serializable{

	public static enum DaisyBaseType implements Parcelable
	{

		/*
		 *	List of daisy base types that may be returned by the sdk
		 */
		@Value @SerializedName("token")
		TOKEN,

		@Value @SerializedName("session")
		SESSION,

		@Value @SerializedName("track")
		TRACK,

		@Value @SerializedName("playlist")
		PLAYLIST,

		@Value @SerializedName("album")
		ALBUM,

		@Value @SerializedName("artist")
		ARTIST,

		@Value @SerializedName("curator")
		CURATOR,

		@Value @SerializedName("genre")
		GENRE,

		@Value @SerializedName("user")
		USER,

		@Value @SerializedName("event_config")
		EVENTCONFIG,

		@Value @SerializedName("settings_category")
		SETTINGSCATEGORY,

		@Value @SerializedName("relationship")
		RELATIONSHIP,

		@Value @SerializedName("label")
		LABEL,

		@Value @SerializedName("search_result")
		SEARCHRESULT,

		@Value @SerializedName("bio")
		BIO;

		public static final Parcelable.Creator<DaisyBaseType> CREATOR = new Parcelable.Creator<DaisyBaseType>() {

			public DaisyBaseType createFromParcel(Parcel in)
			{
				// Looks up the constant by the ordinal that writeToParcel wrote. Reordering or
				// inserting constants therefore changes what an already-written value decodes to.
				// An index outside values() throws ArrayIndexOutOfBoundsException.
				return DaisyBaseType.values()[in.readInt()];
			}

			public DaisyBaseType[] newArray(int size)
			{
				return new DaisyBaseType[size];
			}
		};

		public int describeContents() {
			return 0;
		}

		public void writeToParcel(Parcel parcel, int flags) {
			parcel.writeInt(this.ordinal());
		}

	}
}
