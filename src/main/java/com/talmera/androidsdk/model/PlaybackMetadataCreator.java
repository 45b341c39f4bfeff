/*
 * Rebuilds a PlaybackMetadata from a Parcel via its package-private constructor and makes typed
 * arrays, serving as PlaybackMetadata.CREATOR.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PlaybackMetadataCreator implements Parcelable.Creator<PlaybackMetadata> {
    @Override
    public PlaybackMetadata createFromParcel(Parcel source) {
        return new PlaybackMetadata(source);
    }

    @Override
    public PlaybackMetadata[] newArray(int size) {
        return new PlaybackMetadata[size];
    }
}
