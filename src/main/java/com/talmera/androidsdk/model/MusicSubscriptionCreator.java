/*
 * Rebuilds a MusicSubscription from a Parcel through its protected constructor, and supplies typed
 * arrays, for the class's CREATOR field.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MusicSubscriptionCreator implements Parcelable.Creator<MusicSubscription> {
    @Override
    public MusicSubscription createFromParcel(Parcel source) {
        return new MusicSubscription(source);
    }

    @Override
    public MusicSubscription[] newArray(int size) {
        return new MusicSubscription[size];
    }
}
