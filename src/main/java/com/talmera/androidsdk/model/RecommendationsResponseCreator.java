/*
 * Rebuilds a RecommendationsResponse by handing the Parcel to its constructor, which passes it on
 * to DaisyCollectionResponse, and makes typed arrays for CREATOR.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RecommendationsResponseCreator implements Parcelable.Creator<RecommendationsResponse> {
    @Override
    public RecommendationsResponse createFromParcel(Parcel source) {
        return new RecommendationsResponse(source);
    }

    @Override
    public RecommendationsResponse[] newArray(int size) {
        return new RecommendationsResponse[size];
    }
}
