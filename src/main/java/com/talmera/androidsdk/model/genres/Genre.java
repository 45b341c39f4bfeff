/*
 * Binds a followable genre page from JSON, with its names, verification, follow counts and the ref
 * to the genre it stands for, and builds genre image urls. writeToParcel and the protected Parcel
 * constructor, reached through CREATOR, keep one field order that ends with ref written as a
 * nested Parcelable. getFollowsType always returns GENRES, so code that follows objects can tell a
 * genre page from a user, whose UserData returns USERS.
 */
package com.talmera.androidsdk.model.genres;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.RefsMetaDataDetails;
import com.talmera.androidsdk.toolbox.core.requestparams.TargetType;
import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

/**
 * A genre page, which users can follow like a curator. ref names the genre the page stands for;
 * onboarding picks a genre's bundled bubble image by its display name.
 */
public class Genre extends DaisyObjectWithId implements Parcelable {
    private static final String TAG = Genre.class.getCanonicalName();

    @Key
    private String username;

    @Key
    private String name;

    @Key
    private boolean verified;

    /**
     * Gson reads total_follows or following_count, whichever is present, as in UserData.
     */
    @Key
    @SerializedName(value = "total_follows", alternate = {"following_count"})
    private int followingCount;

    @Key
    @SerializedName(value = "total_followed_by", alternate = {"followers_count"})
    private int followersCount;

    /**
     * The genre this page stands for; null when the JSON has no ref.
     */
    @Key
    private RefsMetaDataDetails ref;

    public Genre() {
        super();
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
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

    public RefsMetaDataDetails getRef() {
        return ref;
    }

    public TargetType getFollowsType() {
        return TargetType.GENRES;
    }

    /**
     * Returns null when the URL cannot be built; the exception is only logged.
     */
    public static String getImageUrl(String genreId) {
        // Unlike the user and track routes, this route's placeholder is named :id.
        return buildImageUrl(ApiRoute.GenresImage, ":id", genreId, TAG);
    }

    /**
     * The superclass writes id and type first; the Parcel constructor reads everything back in
     * this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(username);
        dest.writeString(name);
        dest.writeByte((byte) (verified ? 1 : 0));
        dest.writeInt(followingCount);
        dest.writeInt(followersCount);
        // A null ref is written as null and read back as null.
        dest.writeParcelable(ref, flags);
    }

    protected Genre(Parcel in) {
        super(in);
        username = in.readString();
        name = in.readString();
        verified = in.readByte() == 1;
        followingCount = in.readInt();
        followersCount = in.readInt();
        // Needs the class loader of RefsMetaDataDetails to find that class while unmarshalling.
        ref = in.readParcelable(RefsMetaDataDetails.class.getClassLoader());
    }

    public static final Parcelable.Creator<Genre> CREATOR = new Parcelable.Creator<Genre>() {
        public Genre createFromParcel(Parcel in) {
            return new Genre(in);
        }

        public Genre[] newArray(int size) {
            return new Genre[size];
        }
    };
}
