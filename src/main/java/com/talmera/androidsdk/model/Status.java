/*
 * Status holds a product state, an Android migration flag and a subscription, filled from JSON
 * through Gson and google-http-client key annotations and passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order: state ordinal, flag byte, subscription. Only those three cross the parcel; type and
 * current_time do not.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

public class Status implements Parcelable {
    Status(Parcel parcel) {
        // Reads the ordinal written in writeToParcel, so reordering the enum constants changes the
        // mapping; GRACE_PERIOD is written as 1 and read back as values()[1].
        this.productState = ProductState.values()[parcel.readInt()];
        // Any nonzero byte reads as true, matching the 1/0 written below.
        this.androidMigrate = (parcel.readByte() != 0);
        this.subscription = ((Subscription) parcel.readParcelable(Subscription.class.getClassLoader()));
    }

    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        public Status createFromParcel(Parcel parcel) {
            return new Status(parcel);
        }

        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.productState.ordinal());
        parcel.writeByte((byte) (this.androidMigrate ? 1 : 0));
        parcel.writeParcelable(this.subscription, flags);
    }

    /**
     * Stays ACTIVE when the JSON omits product_state.
     */
    @Key@SerializedName("product_state")
    private Status.ProductState productState = ProductState.ACTIVE;
    @Key@SerializedName("android_migrate")
    private boolean androidMigrate;

    public ProductState getProductState() {
        return productState;
    }

    public void setProductState(ProductState productState) {
        this.productState = productState;
    }

    @Key
    private Subscription subscription;

    @Key
    private String type;

    @Key
    private long current_time;

    public boolean isAndroidMigrate() {
        return androidMigrate;
    }

    public Subscription getSubscription() {
        return subscription;
    }
    
    public void setSubscription(Subscription subscription){
        this.subscription = subscription;
    }

    public enum ProductState {
        /**
         * Gson matches the JSON strings "0", "1" and "2" to these constants, separately from the
         * ordinals used in parceling.
         */
        @SerializedName("0") 
        ACTIVE ,
        
        @SerializedName("1")
        GRACE_PERIOD,
        
        @SerializedName("2")
        EOL;
    }

}
