/*
 * Parcels as empty: writeToParcel writes nothing and createFromParcel builds a new CreditInfo
 * without reading, so whatever JSON parsing filled in is not carried across a Parcel.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Part of {@link Credits}; nothing reads its fields, so it parcels nothing.
 */
public class CreditInfo extends DaisyBase implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<CreditInfo> CREATOR = new Parcelable.Creator<CreditInfo>() {
        public CreditInfo createFromParcel(Parcel in) {
            return new CreditInfo();
        }

        public CreditInfo[] newArray(int size) {
            return new CreditInfo[size];
        }
    };
}
