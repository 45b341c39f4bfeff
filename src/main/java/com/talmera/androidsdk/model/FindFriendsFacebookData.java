package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Find fb friends response data model
 *
 */
public class FindFriendsFacebookData implements Parcelable {
	public final static Parcelable.Creator<FindFriendsFacebookData> CREATOR = new Parcelable.Creator<FindFriendsFacebookData>() {
		@Override
		public FindFriendsFacebookData createFromParcel(Parcel parcel) {
            return new FindFriendsFacebookData(parcel);
		}

		@Override
		public FindFriendsFacebookData[] newArray(int size) {
			return new FindFriendsFacebookData[size];
		}
	};

    /**
     * The following and notFollowing lists stay null after the no-argument constructor until
     * filled from JSON.
     */
    private List<SocialData> following;
    /**
     * Maps the JSON key not_following onto this field.
     */
    @SerializedName("not_following")
    private List<SocialData> notFollowing;

    /**
     * FindFriendsFacebookData base constructor
     */
    public FindFriendsFacebookData() {
        super();
    }

    /**
     * Creates empty lists before reading, because readList fills an existing list; the read order
     * must match writeToParcel.
     */
    FindFriendsFacebookData(Parcel parcel) {
        super();
        following = new ArrayList<SocialData>();
        notFollowing = new ArrayList<SocialData>();
        parcel.readList(following, SocialData.class.getClassLoader());
        parcel.readList(notFollowing, SocialData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(following);
        dest.writeList(notFollowing);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Get the following bunch from the response
     * @return the following social data list
     */
	public List<SocialData> getFollowing() {
		return following;
	}

    /**
     * Get the not following bunch from the response
     * @return the not following social data list
     */
	public List<SocialData> getNotFollowing() {
		return notFollowing;
	}
}
