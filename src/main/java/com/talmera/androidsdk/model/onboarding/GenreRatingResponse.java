/*
 * Wraps a collection of OnboardingArtistRef items so it can be parceled between Android
 * components. The CREATOR rebuilds an instance through the parcel constructor, which leaves all
 * reading to DaisyCollectionResponse.
 */
package com.talmera.androidsdk.model.onboarding;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.model.DaisyCollectionResponse;

public class GenreRatingResponse extends DaisyCollectionResponse<OnboardingArtistRef> implements Parcelable {

    public GenreRatingResponse() {
    }

    /**
     * @param in parcel
     */
    public GenreRatingResponse(Parcel in) {
        super(in);
    }

    /**
     * Names OnboardingArtistRef as the element class for the collection superclass.
     */
    @Override
    protected Class<OnboardingArtistRef> getDataClass() {
        return OnboardingArtistRef.class;
    }


    /**
     * Android finds this static field by name when unparceling; newArray only allocates an empty
     * typed array.
     */
    public static final Parcelable.Creator<GenreRatingResponse> CREATOR = new Parcelable.Creator<com.talmera.androidsdk.model.onboarding.GenreRatingResponse>() {
        public com.talmera.androidsdk.model.onboarding.GenreRatingResponse createFromParcel(Parcel in) {
            return new com.talmera.androidsdk.model.onboarding.GenreRatingResponse(in);
        }

        public com.talmera.androidsdk.model.onboarding.GenreRatingResponse[] newArray(int size) {
            return new com.talmera.androidsdk.model.onboarding.GenreRatingResponse[size];
        }
    };


}
