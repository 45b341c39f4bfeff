/*
 * A collection response whose items are UserSettingsCollection objects. It supplies the item class
 * to the generic base and parcels through the base constructor.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserSettingsResponse extends DaisyCollectionResponse<UserSettingsCollection>
        implements Parcelable {

    public UserSettingsResponse() {
    }

    /**
     * CREATOR calls this, and all field reading is left to the base class.
     */
    public UserSettingsResponse(Parcel parcel) {
        super(parcel);
    }

    @Override
    protected Class<UserSettingsCollection> getDataClass() {
        return UserSettingsCollection.class;
    }

    public static final Parcelable.Creator<UserSettingsResponse> CREATOR = new Parcelable.Creator<UserSettingsResponse>() {
        @Override
        public UserSettingsResponse createFromParcel(Parcel source) {
            return new UserSettingsResponse(source);
        }

        @Override
        public UserSettingsResponse[] newArray(int size) {
            return new UserSettingsResponse[size];
        }
    };
}
