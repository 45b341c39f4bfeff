/*
 * Rebuilds a PlaylistsResponse by handing the Parcel to its constructor, which passes it to
 * DaisyCollectionResponse, and makes typed arrays.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PlaylistsResponseCreator implements Parcelable.Creator<PlaylistsResponse> {
    @Override
    public PlaylistsResponse createFromParcel(Parcel source) {
        return new PlaylistsResponse(source);
    }

    @Override
    public PlaylistsResponse[] newArray(int size) {
        return new PlaylistsResponse[size];
    }
}
