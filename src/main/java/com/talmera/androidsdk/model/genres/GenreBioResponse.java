/*
 * A collection response whose items are GenreBio objects. It supplies the item class to the
 * generic base and parcels through the base constructor and CREATOR.
 */
package com.talmera.androidsdk.model.genres;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.model.DaisyCollectionResponse;

public class GenreBioResponse extends DaisyCollectionResponse<GenreBio> {

    public GenreBioResponse() {
    }

    /**
     * CREATOR calls this, and all reading is left to the base class.
     */
    public GenreBioResponse(Parcel parcel) {
        super(parcel);
    }

    @Override
    protected Class<GenreBio> getDataClass() {
        return GenreBio.class;
    }

    public static final Parcelable.Creator<GenreBioResponse> CREATOR = new Parcelable.Creator<GenreBioResponse>() {
        public GenreBioResponse createFromParcel(Parcel in) {
            return new GenreBioResponse(in);
        }

        public GenreBioResponse[] newArray(int size) {
            return new GenreBioResponse[size];
        }
    };
}
