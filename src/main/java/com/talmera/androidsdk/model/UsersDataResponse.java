/*
 * A collection response whose items are UserData objects. Parceling comes through the base parcel
 * constructor and the CREATOR below.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UsersDataResponse extends DaisyCollectionResponse<UserData> {

    public UsersDataResponse() {
    }

    /**
     * CREATOR calls this, and all reading is left to the base class.
     */
    public UsersDataResponse(Parcel parcel) {
        super(parcel);
    }

    @Override
    protected Class<UserData> getDataClass() {
        return UserData.class;
    }

    public static final Parcelable.Creator<UsersDataResponse> CREATOR = new Parcelable.Creator<UsersDataResponse>() {
        @Override
        public UsersDataResponse createFromParcel(Parcel source) {
            return new UsersDataResponse(source);
        }

        @Override
        public UsersDataResponse[] newArray(int size) {
            return new UsersDataResponse[size];
        }
    };
}
