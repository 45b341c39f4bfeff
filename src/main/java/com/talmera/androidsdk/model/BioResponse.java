/*
 * Collection response of UserBio items that can be parcelled. The Parcel constructor hands all
 * reading to DaisyCollectionResponse.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * class representing the bio response.
 *
 */
public class BioResponse extends DaisyCollectionResponse<UserBio> implements Parcelable {

    public static final Parcelable.Creator<BioResponse> CREATOR = new Parcelable.Creator<BioResponse>() {
        public BioResponse createFromParcel(Parcel p) {
            return new BioResponse(p);
        }

        public BioResponse[] newArray(int size) {
            return new BioResponse[size];
        }
    };

    public BioResponse(Parcel p) {
        super(p);
    }

    public BioResponse() {
    }

    /**
     * Gives UserBio as the item class for the base response.
     */
    @Override
    protected Class<UserBio> getDataClass() {
        return UserBio.class;
    }
}
