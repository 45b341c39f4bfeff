/*
 * Rebuilds MyPlaylistData from a Parcel and makes arrays of it. The untyped Creator overrides
 * delegate to the typed helper methods.
 */
package com.talmera.android.client.mymusic.dataprovider;

import android.os.Parcel;
import android.os.Parcelable;

final class MyPlaylistDataCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    public MyPlaylistData readFromParcel(Parcel in) {
        return new MyPlaylistData(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    /**
     * Returns an array of the given size with every slot null.
     */
    public MyPlaylistData[] createArray(int size) {
        return new MyPlaylistData[size];
    }
}
