/*
 * Rebuilds MyMusicData from a Parcel and makes arrays of it for Android's Parcelable machinery.
 * The untyped Creator overrides delegate to typed helpers.
 */
package com.talmera.android.client.mymusic.dataprovider;

import android.os.Parcel;
import android.os.Parcelable;

final class MyMusicDataCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    public MyMusicData readFromParcel(Parcel in) {
        return new MyMusicData(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Every slot of the returned array starts null.
     */
    public MyMusicData[] createArray(int size) {
        return new MyMusicData[size];
    }
}
