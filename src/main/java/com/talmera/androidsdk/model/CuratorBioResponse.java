/*
 * A collection response whose elements are CuratorBio. super(in) passes the parcel to the
 * DaisyCollectionResponse constructor, and getDataClass supplies CuratorBio.class as the element
 * class. This class therefore only fixes the element type and exposes CREATOR.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CuratorBioResponse extends DaisyCollectionResponse<CuratorBio> implements Parcelable {
    public CuratorBioResponse(){}

    public CuratorBioResponse(Parcel in){
        super(in);
    }

    @Override
    protected Class<CuratorBio> getDataClass() {
        return CuratorBio.class;
    }

    public static final Parcelable.Creator<CuratorBioResponse> CREATOR = new Parcelable.Creator<CuratorBioResponse>() {

        public CuratorBioResponse createFromParcel(Parcel in)
        {
            return new CuratorBioResponse(in);
        }

        public CuratorBioResponse[] newArray(int size)
        {
            return new CuratorBioResponse[size];
        }
    };
}
