/*
 * A collection response whose items are Relationship objects. It supplies the item class to the
 * generic base and parcels through the base constructor and CREATOR.
 */
package com.talmera.androidsdk.model.follow;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.model.DaisyCollectionResponse;
import com.talmera.androidsdk.model.Relationship;

public class FollowResponse extends DaisyCollectionResponse<Relationship> implements Parcelable {

    public FollowResponse() {
    }

    /**
     * CREATOR calls this, and all reading is left to the base class.
     */
    public FollowResponse(Parcel parcel) {
        super(parcel);
    }

    @Override
    protected Class<Relationship> getDataClass() {
        return Relationship.class;
    }

    public static final Creator<FollowResponse> CREATOR = new Creator<FollowResponse>() {
        public FollowResponse createFromParcel(Parcel in) {
            return new FollowResponse(in);
        }

        public FollowResponse[] newArray(int size) {
            return new FollowResponse[size];
        }
    };
}
