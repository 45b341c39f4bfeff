/*
 * A collection response whose items are Genre objects. It supplies the item class to the generic
 * base and parcels through the base constructor and CREATOR.
 */
package com.talmera.androidsdk.model.genres;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.model.DaisyCollectionResponse;

public class GenreResponse extends DaisyCollectionResponse<Genre> implements Parcelable {

    public GenreResponse() {
    }

    /**
     * CREATOR calls this, and all reading is left to the base class.
     */
    public GenreResponse(Parcel parcel) {
        super(parcel);
    }

    @Override
    protected Class<Genre> getDataClass() {
        return Genre.class;
    }

    public static final Creator<GenreResponse> CREATOR = new Creator<GenreResponse>() {
        public GenreResponse createFromParcel(Parcel in) {
            return new GenreResponse(in);
        }

        public GenreResponse[] newArray(int size) {
            return new GenreResponse[size];
        }
    };
}
