/*
 * Models a curator profile: the id and type inherited from DaisyObjectWithId, plus name fields, a
 * verified flag, and follow and playlist counts. It parcels itself by chaining to its base class.
 * writeToParcel calls super first and the Parcel constructor calls super(in) first, so id and type
 * always lead the parcel and the subclass fields follow in one fixed order. The static getImageUrl
 * builds a curator image address from the CuratorsImage route without needing an instance.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;
import com.talmera.androidsdk.toolbox.core.requestparams.TargetType;
import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

public class Curator extends DaisyObjectWithId implements Parcelable {
	/**
	 * The placeholder key that getImageUrl binds to the curator id.
	 */
	public static final String CURATOR_ID = ":id";
	private static final String TAG = Curator.class.getCanonicalName();

	public static final Parcelable.Creator<Curator> CREATOR = new Parcelable.Creator<Curator>() {

		public Curator createFromParcel(Parcel in)
		{
			return new Curator(in);
		}

		public Curator[] newArray(int size)
		{
			return new Curator[size];
		}
	};

	@Key
	private String username;

	@Key
	private String name;

	@Key
	private boolean verified;

	@Key
	@SerializedName("total_follows")
	private int followingCount;

	@Key
	@SerializedName("total_followed_by")
	private int followersCount;

	@Key
	@SerializedName("playlist_count")
	private int playlistCount;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public int getFollowingCount() {
		return followingCount;
	}

	public int getFollowersCount() {
		return followersCount;
	}

	public int getPlaylistCount() {
		return playlistCount;
	}

	/**
	 * Always returns CURATORS, whatever this instance holds.
	 */
	public TargetType getFollowsType() {
		return TargetType.CURATORS;
	}

	/**
	 * Returns null instead of throwing when the URL cannot be built; the exception message is only
	 * logged as a warning.
	 */
	public static String getImageUrl(String curatorId) {
		RequestParams params = new RequestParams(CURATOR_ID, curatorId);
		String url = null;
		try {
			url = HttpRequestExecutor.buildDefaultUrl(ApiRoute.CuratorsImage, params).toString();
		} catch (Exception e) {
			Log.w(TAG, e.getMessage());
		}
		return url;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(" id: ").append(getId());
		builder.append(" username: ").append(username);
		builder.append(" name: ").append(name);
		builder.append("\ttype: ").append(getType());
		builder.append(" verified: ").append(verified);
		return builder.toString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(username);
		dest.writeString(name);
		// The flag travels as the text "true" or "false", which the Parcel constructor turns back
		// into a boolean with Boolean.parseBoolean.
		dest.writeString(Boolean.toString(verified));
		dest.writeInt(followingCount);
		dest.writeInt(followersCount);
		dest.writeInt(playlistCount);
	}

	/**
	 * Fields keep their Java defaults (null, false, 0) until they are set.
	 */
	public Curator() {
	}

	Curator(Parcel in) {
		super(in);
		username = in.readString();
		name = in.readString();
		verified = Boolean.parseBoolean(in.readString());
		followingCount = in.readInt();
		followersCount = in.readInt();
		playlistCount = in.readInt();
	}

}
