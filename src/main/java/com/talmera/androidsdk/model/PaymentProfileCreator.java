/*
 * Rebuilds a PaymentProfile from a Parcel via its package-private constructor and makes typed
 * arrays, serving as PaymentProfile.CREATOR.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PaymentProfileCreator implements Parcelable.Creator<PaymentProfile> {
    @Override
    public PaymentProfile createFromParcel(Parcel source) {
        return new PaymentProfile(source);
    }

    @Override
    public PaymentProfile[] newArray(int size) {
        return new PaymentProfile[size];
    }
}
