/*
 * Holds the answer to opening a session as plain fields filled by JSON parsing, with getters only.
 * deferred and phoneNumberRequired are kept as the ints sent, not as booleans; a missing key
 * leaves them 0 and leaves the strings and offerProductKeys null.
 */
package com.talmera.androidsdk.model;

import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to opening a session. deferred is 1 when the service cannot take the user now,
 * with header and message to show; client_location is the country the server places the client
 * in.
 */
public class Session extends DaisyBase {

    @Key
    private int deferred;

    @Key
    private String header;

    @Key
    private String message;

    @Key
    @SerializedName("client_location")
    private String clientLocation;

    @Key
    @SerializedName("phone_number_required")
    private int phoneNumberRequired;

    /**
     * Null when the key is absent, not an empty list, so callers check for null before iterating.
     */
    @Key
    @SerializedName("offer_product_keys")
    private List<String> offerProductKeys;

    public int getDeferred() {
        return deferred;
    }

    public String getHeader() {
        return header;
    }

    public String getMessage() {
        return message;
    }

    public String getClientLocation() {
        return clientLocation;
    }

    public int getPhoneNumberRequired() {
        return phoneNumberRequired;
    }

    public List<String> getOfferProductKeys() {
        return offerProductKeys;
    }
}
