/*
 * Holds a user's profile fields and carries them between Android components as a Parcelable; the
 * fields are filled by JSON parsing through the @Key fields or by the setters. The id and type
 * live in DaisyObjectWithId, and getUserId and setUserId only forward to them. The Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them, with the
 * superclass part first. The static getImageUrl builds a user image URL from an id, so no instance
 * is needed.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;
import com.google.api.client.util.Key;

/**
 * An {@link DaisyUser} defines a user's basic information
 *
 */
public class DaisyUser extends DaisyObjectWithId implements Parcelable {
    /**
     * Android uses this to rebuild users from a parcel; it hands the work to the package-private
     * Parcel constructor.
     */
    public final static Parcelable.Creator<DaisyUser> CREATOR = new Parcelable.Creator<DaisyUser>() {
        @Override
        public DaisyUser createFromParcel(Parcel parcel) {
            DaisyUser daisyUser = new DaisyUser(parcel);
            return daisyUser;
        }

        @Override
        public DaisyUser[] newArray(int size) {
            return new DaisyUser[size];
        }
    };

    private static final String TAG = DaisyUser.class.getCanonicalName();
    /**
     * Key that getImageUrl pairs with the user id in RequestParams when it builds the UserImage
     * route.
     */
    public static final String USER_ID = ":user_id";

    @Key
    private String header;

    @Key
    private String message;

    @Key
    protected String username;

    @Key
    protected String full_name;

    @Key
    protected String email;

    /**
     * Objects built by a constructor start with an empty string here, but setCountry or the Parcel
     * constructor can still leave it null, since readString gives null back when null was written.
     */
    @Key
    protected String country = "";

    @Key
    protected boolean verified;

    /**
     * Constructs a new, empty {@link DaisyUser}. You must call some
     * of its setter methods to populate it.
     */
    public DaisyUser() {
        super();
        // Only this constructor marks the object as a USER; the three-argument constructor leaves
        // the type as the superclass constructor sets it.
        setType(DaisyTypeWithId.USER);
    }

    DaisyUser(Parcel parcel) {
        super(parcel);
        header = parcel.readString();
        message = parcel.readString();
        username = parcel.readString();
        full_name = parcel.readString();
        email = parcel.readString();
        country = parcel.readString();
        // verified travels as one byte, 1 for true and 0 for false, so any other byte reads back
        // as false.
        verified = parcel.readByte() == 1;
    }

    public DaisyUser(String username, String full_name, String email) {
        super();
        this.username = username;
        this.full_name = full_name;
        this.email = email;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserName() {
        return username;
    }

    public void setUserName(String name) {
        this.username = name;
    }

    public String getFullName() {
        return full_name;
    }

    public void setFullName(String fullname) {
        this.full_name = fullname;
    }

    public String getEmailId() {
        return email;
    }

    public void setEmailId(String email) {
        this.email = email;
    }

    public String getUserId() {
        return getId();
    }

    public void setUserId(String userId) {
        setId(userId);
    }

    public DaisyTypeWithId getUserType() {
        return getType();
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    @Override
    public String toString() {
        // Leaves out header, message and country; the id comes from the superclass through
        // getUserId.
        StringBuffer sb = new StringBuffer();
        sb.append("DaisyUser")
                .append("\n\t id: " + getUserId())
                .append("\n\t username: " + username)
                .append("\n\t full_name: " + full_name)
                .append("\n\t email: " + email)
                .append("\n\t verified: " + verified);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its own fields first, and super(parcel) in the Parcel constructor
        // reads them back before the fields below, which follow in the same order.
        super.writeToParcel(dest, flags);
        dest.writeString(header);
        dest.writeString(message);
        dest.writeString(username);
        dest.writeString(full_name);
        dest.writeString(email);
        dest.writeString(country);
        dest.writeByte((byte) (verified ? 1 : 0));
    }

    public static String getImageUrl(String user_id) {
        // Stays null if building the URL throws; the exception is only logged as a warning and is
        // not passed to the caller.
        String result = null;

        // Pairs the USER_ID key with the given id so the route is built for that user; the id is
        // passed as given, with no check here.
        RequestParams params = new RequestParams(USER_ID, user_id);

        try {
            result = HttpRequestExecutor.buildDefaultUrl(ApiRoute.UserImage, params).toString();
        } catch (Exception exception) {
            Log.w(TAG, exception.getMessage());
        }

        return result;
    }
}
