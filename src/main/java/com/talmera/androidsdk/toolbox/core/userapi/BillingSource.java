/*
 * Lists billing sources; toString gives each one's lowercase text, e.g. IOS yields "ios", which
 * getSubscriptionsProducts sends as product_type.
 */
package com.talmera.androidsdk.toolbox.core.userapi;

/**
 *
 * Enum values representing billing source
 */
public enum BillingSource {
    CASHBOX("cashbox"),
    ATT("att"),
    INTERNAL("internal"),
    /**IOS billing*/
    IOS("ios");

    private final String value;

    private BillingSource(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

}
