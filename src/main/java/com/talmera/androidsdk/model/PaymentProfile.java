/*
 * Carries a payment profile filled from JSON through @Key and Gson's @SerializedName, and moves
 * type, credits, card and nextBillAt across Parcels. writeToParcel and the Parcel constructor must
 * keep that same field order, or every later read shifts.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

public class PaymentProfile extends DaisyBase implements Parcelable {

    @Key
    @SerializedName("next_bill_at")
    private long nextBillAt;

    @Key
    private String type;

    @Key
    private Credits credits;

    @Key
    private Card card;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getNextBillAt() {
        return nextBillAt;
    }

    public void setNextBillAt(long nextBillAt) {
        this.nextBillAt = nextBillAt;
    }

    public PaymentProfile() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    PaymentProfile(Parcel in) {
        type = in.readString();
        credits = in.readParcelable(Credits.class.getClassLoader());
        card = in.readParcelable(Card.class.getClassLoader());
        nextBillAt = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeParcelable(credits, flags);
        dest.writeParcelable(card, flags);
        dest.writeLong(nextBillAt);
    }

    public static final Parcelable.Creator<PaymentProfile> CREATOR = new PaymentProfileCreator();
}
