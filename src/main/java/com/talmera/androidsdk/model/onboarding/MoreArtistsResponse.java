/*
 * Holds one page of OnboardingArtistRef items as a DaisyCollectionResponse and makes it
 * Parcelable. The parcel constructor passes everything to the superclass, and getDataClass names
 * the element type.
 */
package com.talmera.androidsdk.model.onboarding;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.model.DaisyCollectionResponse;

/**
 *
 * A page of onboarding artist refs.
 *
 */
@SuppressLint("ParcelCreator")
public class MoreArtistsResponse extends DaisyCollectionResponse<OnboardingArtistRef> implements Parcelable{

    public MoreArtistsResponse() {};
    
    /**
     * @param in parcel
     */
    public MoreArtistsResponse(Parcel in) {
        // No fields are added here, so the superclass reads the whole parcel.
        super(in);
    }

    @Override
    protected Class<OnboardingArtistRef> getDataClass() {
        return OnboardingArtistRef.class;
    }


    /**
     * Unparceling goes through this CREATOR, which must stay public and static for Android to find
     * it.
     */
    public static final Parcelable.Creator<MoreArtistsResponse> CREATOR = new Parcelable.Creator<com.talmera.androidsdk.model.onboarding.MoreArtistsResponse>() {
        public com.talmera.androidsdk.model.onboarding.MoreArtistsResponse createFromParcel(Parcel in) {
            return new com.talmera.androidsdk.model.onboarding.MoreArtistsResponse(in);
        }

        public com.talmera.androidsdk.model.onboarding.MoreArtistsResponse[] newArray(int size) {
            return new com.talmera.androidsdk.model.onboarding.MoreArtistsResponse[size];
        }
    };
	
	
}
