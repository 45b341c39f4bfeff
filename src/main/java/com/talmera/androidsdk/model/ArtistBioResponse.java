/*
 * Collection response of ArtistBio items that can be parcelled. The creator builds instances
 * through the Parcel constructor, which leaves all reading to DaisyCollectionResponse.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * class representation of Artist bio response.
 *
 */
public class ArtistBioResponse extends DaisyCollectionResponse<ArtistBio> implements Parcelable {

	
	public static final Parcelable.Creator<ArtistBioResponse> CREATOR =
            new Parcelable.Creator<ArtistBioResponse>() {
                public ArtistBioResponse createFromParcel(Parcel p) {
                    return new ArtistBioResponse(p);
                }

                public ArtistBioResponse[] newArray(int size) {
                    return new ArtistBioResponse[size];
                } };
                
   public ArtistBioResponse(Parcel p) {
        super(p);
  }
    
   public ArtistBioResponse(){}
   
    /**
     * Tells the base response that its items are ArtistBio objects.
     */
    @Override
    protected Class<ArtistBio> getDataClass() {
        return ArtistBio.class;
    }
    

}
