/*
 * A collection response whose items are Activity objects. It supplies the item class to the
 * generic base and parcels through the base constructor and CREATOR.
 */
package com.talmera.androidsdk.model.activities;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.model.DaisyCollectionResponse;

public class ActivityResponse extends DaisyCollectionResponse<Activity> implements Parcelable {

    public ActivityResponse() {
    }

    /**
     * CREATOR calls this, and all reading is left to the base class.
     */
    public ActivityResponse(Parcel parcel) {
        super(parcel);
    }

    @Override
    protected Class<Activity> getDataClass() {
        return Activity.class;
    }

    public static final Creator<ActivityResponse> CREATOR = new Creator<ActivityResponse>() {
        public ActivityResponse createFromParcel(Parcel in) {
            return new ActivityResponse(in);
        }

        public ActivityResponse[] newArray(int size) {
            return new ActivityResponse[size];
        }
    };
}
