/*
 * Collection response of Artist items that can be parcelled. Its Parcel constructor and creator
 * leave all field reading to DaisyCollectionResponse.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * class representing the {@link Artist} response.
 *
 */
public class ArtistResponse extends DaisyCollectionResponse<Artist> implements Parcelable {
    
    public static final Parcelable.Creator<ArtistResponse> CREATOR = new Parcelable.Creator<ArtistResponse>() {
        public ArtistResponse createFromParcel(Parcel p) {
            return new ArtistResponse(p);
        }

        public ArtistResponse[] newArray(int size) {
            return new ArtistResponse[size];
        }
    };

    public ArtistResponse(Parcel p) {
        super(p);
    }
    
    public ArtistResponse() {}

    /**
     * Gives Artist as the item class, the same class ArtistsCollectionResponse returns.
     */
    @Override
    protected Class<Artist> getDataClass() {
        return Artist.class;
    }

}
