/*
 * Binds one subscribable product from JSON: its key, its price as a double and its renewal
 * frequency as a raw string. It offers only getters and, unlike Subscription, has no Parcel
 * support.
 */
package com.talmera.androidsdk.model;

import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

/**
 * A product a user can subscribe to, with its price and how often it renews ("monthly" or
 * "yearly").
 */
public class SubscriptionsProducts extends DaisyBase {

    @Key
    @SerializedName("product_key")
    private String productKey;

    @Key
    private double amount;

    @Key
    @SerializedName("renewal_frequency")
    private String renewalFrequency;

    public String getProductKey() {
        return productKey;
    }

    public double getAmount() {
        return amount;
    }

    public String getRenewalFrequency() {
        return renewalFrequency;
    }
}
