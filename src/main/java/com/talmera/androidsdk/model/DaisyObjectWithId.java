/*
 * Base for model objects identified by an id and a DaisyTypeWithId. It provides parcel support
 * that subclasses chain into, and static helpers that build image URLs. Subclasses call
 * writeToParcel and the Parcel constructor first, so id and type lead the parcel. Equality and
 * hashing use only the id and the runtime class.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;
import com.google.api.client.util.Key;

public class DaisyObjectWithId extends DaisyBase implements Parcelable {

    @Key
    private String id;

    @Key
    private DaisyTypeWithId type;

	public DaisyObjectWithId() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public DaisyTypeWithId getType() {
		return type;
	}

	public void setType(DaisyTypeWithId type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		// The type is written through its own writeToParcel as an ordinal, and the constructor
		// reads it back with readParcelable.
		dest.writeParcelable(type, flags);
	}

	public static final Parcelable.Creator<DaisyObjectWithId> CREATOR = new Parcelable.Creator<DaisyObjectWithId>() {

		public DaisyObjectWithId createFromParcel(Parcel in)
		{
			return new DaisyObjectWithId(in);
		}

		public DaisyObjectWithId[] newArray(int size)
		{
			return new DaisyObjectWithId[size];
		}
	};

	protected DaisyObjectWithId(Parcel in) {
		id = in.readString();
		type = in.readParcelable(DaisyTypeWithId.class.getClassLoader());
	}

	public static String getImageUrlForIntent(DaisyBase.DaisyBaseType type, String id, String size){
		String url = "";
		try
		{
			// Lowercases the enum name and appends "s", so ARTIST becomes "artists". If any
			// exception occurs, the caller gets an empty string instead.
			url = getImageUrl(String.format("%ss",type.toString().toLowerCase()), id, size);
		}
		catch(Exception ignored)
		{}
		return url;
	}

	/**
	 * Uses the same conversion, so MY_MUSIC_TRACK becomes "my_music_tracks", but exceptions from
	 * building the URL reach the caller.
	 */
	public static String getImageUrl(DaisyTypeWithId type, String id, String size){
		return getImageUrl(String.format("%ss",type.toString().toLowerCase()), id, size);
	}

	/**
	 * Binds id, type and size to the ":id", ":type" and ":specific" keys, then builds the
	 * ImageGetSpecificImageGet route.
	 */
	public static String getImageUrl(String type, String id, String size){
		RequestParams params = new RequestParams(":id", id);
		params.addParam(":type", type);
		params.addParam((":specific"), size);
		return HttpRequestExecutor.buildDefaultUrl(ApiRoute.ImageGetSpecificImageGet, params).toString();
	}

	/**
	 * The image URL of the route with idParam filled by id; null when it cannot be built, the
	 * exception only logged under tag.
	 */
	protected static String buildImageUrl(ApiRoute route, String idParam, String id, String tag) {
		String result = null;
		RequestParams params = new RequestParams(idParam, id);
		try {
			result = HttpRequestExecutor.buildDefaultUrl(route, params).toString();
		} catch (Exception exception) {
			Log.w(tag, exception.getMessage());
		}
		return result;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Requires an exact class match, so a Curator never equals a plain DaisyObjectWithId with
		// the same id. Two Curators with the same id are equal even if their other fields differ.
		if (o == null || getClass() != o.getClass()) return false;

		DaisyObjectWithId that = (DaisyObjectWithId) o;

		if (id != null ? !id.equals(that.id) : that.id != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Hashes only the id, which keeps it consistent with equals; a null id hashes to 0.
		return id != null ? id.hashCode() : 0;
	}
}
