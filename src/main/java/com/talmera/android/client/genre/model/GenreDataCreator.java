/*
 * Rebuilds GenreData from a Parcel for Android through the raw Parcelable.Creator methods, which
 * delegate to typed helpers that return GenreData and GenreData arrays.
 */
package com.talmera.android.client.genre.model;

import android.os.Parcel;
import android.os.Parcelable;

final class GenreDataCreator implements Parcelable.Creator {
    public GenreData createGenreData(Parcel in) {
        return new GenreData(in);
    }

    public GenreData[] newGenreArray(int size) {
        return new GenreData[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createGenreData(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newGenreArray(i);
    }

}
