/*
 * An empty Parcelable: writeToParcel writes nothing and CREATOR returns a fresh Card without
 * reading, so any state inherited from DaisyBase is lost when a Card passes through a Parcel.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Part of {@link PaymentProfile}; nothing reads its fields, so it parcels nothing.
 */
public class Card extends DaisyBase implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<Card> CREATOR = new Parcelable.Creator<Card>() {
        public Card createFromParcel(Parcel in) {
            return new Card();
        }

        public Card[] newArray(int size) {
            return new Card[size];
        }
    };
}
