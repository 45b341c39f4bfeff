/*
 * Collection response whose items are Playlist objects, rebuilt from a Parcel through the parent
 * constructor.
 */
package com.talmera.androidsdk.toolbox.core.models.ratings;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.model.DaisyCollectionResponse;
import com.talmera.androidsdk.model.Playlist;

public class RatingResponse extends DaisyCollectionResponse<Playlist> implements Parcelable {

    /**
     * {@inheritDoc}
     */
    @Override
    protected Class<Playlist> getDataClass() {
        // The parent class uses this to learn the item type it should read and write.
        return Playlist.class;
    }

    /**
     * The CREATOR is required for Parcelable and sends each parcel to the Parcel constructor.
     */
    public static final Parcelable.Creator<RatingResponse> CREATOR = new Parcelable.Creator<RatingResponse>() {
        @Override
        public RatingResponse createFromParcel(Parcel source) {
            return new RatingResponse(source);
        }

        @Override
        public RatingResponse[] newArray(int size) {
            return new RatingResponse[size];
        }
    };

    /**
     * Creates an empty response, which the parent class fills.
     */
    public RatingResponse() {

    }

    public RatingResponse(Parcel in) {
        super(in);
    }

}
