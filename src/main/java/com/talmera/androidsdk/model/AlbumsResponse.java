/*
 * Collection response of Album items that can travel in a Parcel. The creator and the Parcel
 * constructor hand all reading to DaisyCollectionResponse.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * class representing the response for getting albums.
 *
 */
public class AlbumsResponse extends DaisyCollectionResponse<Album> implements Parcelable {
    
    public static final Parcelable.Creator<AlbumsResponse> CREATOR = new Parcelable.Creator<AlbumsResponse>() {
        public AlbumsResponse createFromParcel(Parcel p) {
            return new AlbumsResponse(p);
        }

        public AlbumsResponse[] newArray(int size) {
            return new AlbumsResponse[size];
        }
    };

    public AlbumsResponse(Parcel p) {
        super(p);
    }
    
    public AlbumsResponse() {}

    /**
     * Names Album as the item class the base response is typed by.
     */
    @Override
    protected Class<Album> getDataClass() {
        return Album.class;
    }
}
