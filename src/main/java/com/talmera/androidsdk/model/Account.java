/*
 * Token data for a signed-in user, filled by JSON parsing and passed between components as a
 * Parcelable. Gson reads the names given in SerializedName. The google-http-client parser maps the
 * @Key fields by their Java field names.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

/**
 * The tokens granted to a signed-in user. expires_at is in epoch seconds.
 */
public class Account extends DaisyBase implements Parcelable {

    /**
     * Gson fills this from "api_token", or from "access_token" when that name appears instead.
     */
    @Key
    @SerializedName(value = "api_token", alternate = {"access_token"})
    private String apiToken;

    @Key
    @SerializedName("refresh_token")
    private String refreshToken;

    @Key
    @SerializedName("user_id")
    private String userId;

    /**
     * A primitive, so JSON without expires_at leaves it 0.
     */
    @Key
    @SerializedName("expires_at")
    private long expiresAt;

    @Key
    @SerializedName("subscription_status")
    private String subscriptionStatus;

    public Account() {
    }

    public String getApiToken() {
        return apiToken;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    public void setSubscriptionStatus(String subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are set.
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(apiToken);
        dest.writeString(refreshToken);
        dest.writeString(userId);
        dest.writeLong(expiresAt);
        dest.writeString(subscriptionStatus);
    }

    /**
     * Reads three strings, a long and a string, so a change to either this or writeToParcel must
     * be mirrored in the other; null strings come back as null.
     */
    Account(Parcel in) {
        apiToken = in.readString();
        refreshToken = in.readString();
        userId = in.readString();
        expiresAt = in.readLong();
        subscriptionStatus = in.readString();
    }

    /**
     * Required by the Parcelable contract; Parcel reads use it to rebuild an Account.
     */
    public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        // Returns an array of nulls of the requested size.
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };
}
