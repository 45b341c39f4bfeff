/*
 * A DaisyCollectionResponse with ImageObject elements, with a CREATOR so Android can rebuild it
 * from a parcel.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The ImageMultiResponse data model
 *
 */
public class ImageMultiResponse extends DaisyCollectionResponse<ImageObject> implements Parcelable {
    public final static Parcelable.Creator<ImageMultiResponse> CREATOR = new Parcelable.Creator<ImageMultiResponse>() {
        @Override
        public ImageMultiResponse createFromParcel(Parcel parcel) {
            ImageMultiResponse imageResponse = new ImageMultiResponse(parcel);
            return imageResponse;
        }

        @Override
        public ImageMultiResponse[] newArray(int size) {
            return new ImageMultiResponse[size];
        }
    };

    /**
     * ImageMultiResponse base constructor
     */
    public ImageMultiResponse() {
        super();
    }

    public ImageMultiResponse(Parcel parcel) {
        // Adds no fields of its own, so the whole parcel is read by the superclass constructor.
        super(parcel);
    }

    @Override
    protected Class<ImageObject> getDataClass() {
        // Names the element class at runtime, which the generic type argument alone cannot provide
        // after erasure.
        return ImageObject.class;
    }
}
