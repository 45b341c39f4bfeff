package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Recommendations Response in Beats Music is a class that extends DaisyCollectionResponse.  It represents
 * a Recommendations Response object that is returned by various Beats API calls.  It contains an array of Recommendation objects.
 */
public class RecommendationsResponse extends DaisyCollectionResponse<Recommendation> implements Parcelable {
    public RecommendationsResponse() {

    }

    public RecommendationsResponse(Parcel in) {
        super(in);
    }

    /**
     * Gives the base collection response the element class to use for the items in its array.
     */
    @Override
    protected Class<Recommendation> getDataClass() {
        return Recommendation.class;
    }

    public static final Parcelable.Creator<RecommendationsResponse> CREATOR = new RecommendationsResponseCreator();
}
