/*
 * A DaisyCollectionResponse with MultiType wrapper elements, with a CREATOR so Android can rebuild
 * it from a parcel.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The MultitypeResponse data model
 *
 */
public class MultitypeResponse extends DaisyCollectionResponse<MultiType> implements Parcelable {
    public final static Parcelable.Creator<MultitypeResponse> CREATOR = new Parcelable.Creator<MultitypeResponse>() {
        @Override
        public MultitypeResponse createFromParcel(Parcel parcel) {
            MultitypeResponse response = new MultitypeResponse(parcel);
            return response;
        }

        @Override
        public MultitypeResponse[] newArray(int size) {
            return new MultitypeResponse[size];
        }
    };

    public MultitypeResponse() {
        super();
    }

    public MultitypeResponse(Parcel parcel) {
        // No fields of its own, so reading is left wholly to the superclass constructor.
        super(parcel);
    }

    @Override
    protected Class<MultiType> getDataClass() {
        // Gives the element class at runtime, since erasure hides the type argument.
        return MultiType.class;
    }
}
