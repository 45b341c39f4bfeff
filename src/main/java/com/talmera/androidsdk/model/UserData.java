/*
 * Binds another user's public profile from JSON, accepting two key names for each count, and
 * builds user image urls. It also travels as a Parcel: writeToParcel and the Parcel constructor,
 * reached through CREATOR, use one field order after the superclass's id and type. getFollowsType
 * always returns USERS, the target type for this kind of object.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.toolbox.core.requestparams.TargetType;
import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

/**
 * Another user's public profile, as in lists of subscribers, friends and notifications; the
 * signed-in user's own record is a DaisyUser.
 */
public class UserData extends DaisyObjectWithId implements Parcelable {
    private static final String TAG = UserData.class.getCanonicalName();

    @Key
    private String username;

    @Key
    @SerializedName("full_name")
    private String fullName;

    @Key
    private boolean verified;

    /**
     * Gson fills this from total_follows or from following_count, whichever key the payload
     * carries.
     */
    @Key
    @SerializedName(value = "total_follows", alternate = {"following_count"})
    private int followingCount;

    /**
     * The follower count follows the same two-key rule: total_followed_by or followers_count.
     */
    @Key
    @SerializedName(value = "total_followed_by", alternate = {"followers_count"})
    private int followersCount;

    public UserData() {
        super();
    }

    public String getUsername() {
        return username;
    }

    public String getFullName() {
        return fullName;
    }

    public boolean isVerified() {
        return verified;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public TargetType getFollowsType() {
        return TargetType.USERS;
    }

    /**
     * Returns null when the URL cannot be built; the exception is only logged.
     */
    public static String getImageUrl(String userId) {
        // Static, so a url can be built from a bare user id; the route's placeholder here is
        // :user_id.
        return buildImageUrl(ApiRoute.UserImage, ":user_id", userId, TAG);
    }

    /**
     * The superclass writes id and type first; the Parcel constructor reads everything back in
     * this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(username);
        dest.writeString(fullName);
        dest.writeByte((byte) (verified ? 1 : 0));
        dest.writeInt(followingCount);
        dest.writeInt(followersCount);
    }

    protected UserData(Parcel in) {
        super(in);
        username = in.readString();
        fullName = in.readString();
        // Only a byte of 1 reads back as true, matching the 1 or 0 written by writeToParcel.
        verified = in.readByte() == 1;
        followingCount = in.readInt();
        followersCount = in.readInt();
    }

    public static final Parcelable.Creator<UserData> CREATOR = new Parcelable.Creator<UserData>() {
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };
}
