/*
 * Follows the same pattern for Curator elements. super(in) hands the parcel to
 * DaisyCollectionResponse, getDataClass names Curator.class as the element class, and CREATOR lets
 * Android rebuild a parcelled response.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CuratorResponse extends DaisyCollectionResponse<Curator> implements Parcelable {
    public CuratorResponse() {}

    public CuratorResponse(Parcel in) {
        super(in);
    }

    @Override
    protected Class<Curator> getDataClass() {
        return Curator.class;
    }

    public static final Parcelable.Creator<CuratorResponse> CREATOR = new Parcelable.Creator<CuratorResponse>() {

        public CuratorResponse createFromParcel(Parcel in)
        {
            return new CuratorResponse(in);
        }

        public CuratorResponse[] newArray(int size)
        {
            return new CuratorResponse[size];
        }
    };
}
