package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.a.a.d.s;
import com.google.b.a.b_2;

public class Status implements Parcelable {
    /**
     * Reads must match the order in writeToParcel: product state, migrate flag, subscription.
     */
    Status(Parcel parcel) {
        // The state travels as its ordinal, so reordering ProductState constants changes how
        // parceled values decode.
        this.productState = ProductState.values()[parcel.readInt()];
        this.androidMigrate = (parcel.readByte() != 0);
        this.subscription = ((Subscription) parcel.readParcelable(Subscription.class.getClassLoader()));
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // A null productState throws here, since its ordinal is read unconditionally.
        parcel.writeInt(this.productState.ordinal());
        parcel.writeByte((byte) (this.androidMigrate ? 1 : 0));
        parcel.writeParcelable(this.subscription, flags);
    }

    @s@b_2(a = "product_state")
    private Status.ProductState productState = ProductState.ACTIVE;
    @s@b_2(a = "android_migrate")
    private boolean androidMigrate;

    public ProductState getProductState() {
        return productState;
    }

    public void setProductState(ProductState productState) {
        this.productState = productState;
    }

    @s
    private Subscription subscription;

    /**
     * Neither type nor current_time is written to the parcel, so both are lost on a parcel round
     * trip.
     */
    @s
    private String type;

    @s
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
        @b_2(a = "0") 
        ACTIVE ,
        
        @b_2(a = "1")
        GRACE_PERIOD,
        
        @b_2(a ="2")
        EOL;
    }

}
