/*
 * A second collection response over Artist items, with the same item class as ArtistResponse. It
 * declares a Parcelable creator but leaves all parcel reading to the DaisyCollectionResponse
 * constructor.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * class representing a collection response of {@link Artist}s.
 *
 */
public class ArtistsCollectionResponse extends DaisyCollectionResponse<Artist> {

    public static final Parcelable.Creator<ArtistsCollectionResponse> CREATOR = new Parcelable.Creator<ArtistsCollectionResponse>() {
        @Override
        public ArtistsCollectionResponse createFromParcel(Parcel in) {
            return new ArtistsCollectionResponse(in);
        }

        @Override
        public ArtistsCollectionResponse[] newArray(int size) {
            return new ArtistsCollectionResponse[size];
        }
    };

    public ArtistsCollectionResponse(Parcel in) {
        super(in);
    }

    /**
     * Empty response; the base class's no-argument constructor does all the setup.
     */
    public ArtistsCollectionResponse() {
        super();
    }

    @Override
    protected Class<Artist> getDataClass() {
        return Artist.class;
    }
}
