/*
 * Deprecated holder of a client app token, app version and user UUID, filled from JSON through
 * @Key or by the checked constructor and setters. Only the token and the version travel through a
 * Parcel, written and read in that order.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

@Deprecated
public class ClientAppInfo implements Parcelable {

    @Key
    private String userUUID;

    @Key
    private String clientAppToken;

    @Key
    private String clientAppVersion;

    public ClientAppInfo() {

    }

    /**
     * appName is stored as the token. A null for either argument throws a RuntimeException, so
     * this constructor never returns with a null token or version.
     */
    public ClientAppInfo(String appName, String appVersion) {
        clientAppToken = appName;
        clientAppVersion = appVersion;

        if (clientAppToken == null) {
            throw new RuntimeException("DeveloperError, AppToken cant be null");
        }

        if (clientAppVersion == null) {
            throw new RuntimeException("DeveloperError, AppToken cant be null");
        }
    }

    public void setClientAppVersion(String clientAppVersion) {
        this.clientAppVersion = clientAppVersion;

    }

    public String getClientAppToken() {
        return clientAppToken;
    }

    public String getClientAppVersion() {
        return clientAppVersion;
    }

    public String getUserUUID() {
        return userUUID;
    }

    public void setUserUUID(String userGuid) {
        this.userUUID = userGuid;
    }

    @Override
    public String toString() {
        // The token is printed under the label clientAppName.
        return "ClientAppInfo [clientAppName=" + clientAppToken + ", clientAppVersion="
                + clientAppVersion
                + ", userUUID=" + userUUID + "]";
    }

    /**
     * Reads the token, then the version, which is the order writeToParcel writes them; userUUID
     * starts null.
     */
    ClientAppInfo(Parcel parcel) {
        this.clientAppToken = parcel.readString();
        this.clientAppVersion = parcel.readString();
    }

    public static final Parcelable.Creator<ClientAppInfo> CREATOR
            = new Parcelable.Creator<ClientAppInfo>() {
        public ClientAppInfo createFromParcel(Parcel in) {
            return new ClientAppInfo(in);
        }

        public ClientAppInfo[] newArray(int size) {
            return new ClientAppInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        parcel.writeString(clientAppToken);
        parcel.writeString(clientAppVersion);
    }
}
