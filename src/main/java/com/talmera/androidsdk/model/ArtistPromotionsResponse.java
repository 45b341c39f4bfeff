/*
 * Collection response of ArtistPromotions items that can be parcelled. Reading from a Parcel is
 * passed straight to the DaisyCollectionResponse constructor.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * class representing the response for artist promotions response.
 *
 */
public class ArtistPromotionsResponse extends DaisyCollectionResponse<ArtistPromotions> implements
        Parcelable {

    /**
     * Creator that Android uses to rebuild single responses, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<ArtistPromotionsResponse> CREATOR = new Parcelable.Creator<ArtistPromotionsResponse>() {
        public ArtistPromotionsResponse createFromParcel(Parcel p) {
            return new ArtistPromotionsResponse(p);
        }

        public ArtistPromotionsResponse[] newArray(int size) {
            return new ArtistPromotionsResponse[size];
        }
    };

    public ArtistPromotionsResponse(Parcel p) {
        super(p);
    }

    public ArtistPromotionsResponse() {
    }

    /**
     * Supplies ArtistPromotions as the item class the base response is typed by.
     */
    @Override
    protected Class<ArtistPromotions> getDataClass() {
        return ArtistPromotions.class;
    }

}
