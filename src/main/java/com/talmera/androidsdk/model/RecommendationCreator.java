/*
 * Rebuilds a Recommendation from a Parcel through its Parcel constructor and makes typed arrays,
 * serving as Recommendation.CREATOR.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RecommendationCreator implements Parcelable.Creator<Recommendation> {
    @Override
    public Recommendation createFromParcel(Parcel source) {
        return new Recommendation(source);
    }

    @Override
    public Recommendation[] newArray(int size) {
        return new Recommendation[size];
    }
}
