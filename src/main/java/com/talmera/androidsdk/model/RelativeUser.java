/*
 * Adds a name to the user fields inherited from DaisyUser and parcels it after them. The static
 * getImageUrl builds a profile image URL for any user id from the UserImage API route, and needs
 * no instance.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;
import com.google.api.client.util.Key;

public class RelativeUser extends DaisyUser implements Parcelable {
    
    private static final String TAG = RelativeUser.class.getCanonicalName();
    @Key private String name;
    
    @Override
    public String toString() {
        return "RelativeUser [username=" + username + ", name=" + name
                + ", email=" + email + ", user_id=" + getId() + "]";
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Builds the profile image url for the given user id.
     * @return the url string or null if an error occurred
     */
    public static String getImageUrl(String userId) {
        String imageUrl = null;
        // The id is passed under the ":user_id" key, which the URL builder uses for the UserImage
        // route.
        RequestParams params = new RequestParams(":user_id", userId);
        try {
            imageUrl = HttpRequestExecutor.buildDefaultUrl(
                    ApiRoute.UserImage,
                    params).toString();
        } catch (Exception e) {
            Log.w(TAG, e.getMessage());
        }

        return imageUrl;
    }
    
    //parcelable
    public int describeContents() {
        return 0;
    }
    
    public void writeToParcel(Parcel out, int flags) {
        // The superclass fields are written first and the name last, which matches the Parcel
        // constructor calling super(in) before readString.
        super.writeToParcel(out, flags);
        out.writeString(this.name);
    }
    
    RelativeUser(Parcel in) {
        super(in);
        this.name = in.readString();
    }
    
    public RelativeUser() {
    }
    
    public static final Parcelable.Creator<RelativeUser> CREATOR = new Parcelable.Creator<RelativeUser>() {
        public RelativeUser createFromParcel(Parcel in) {
            return new RelativeUser(in);
        }
        
        public RelativeUser[] newArray(int size) {
            return new RelativeUser[size];
        }
    };

}
