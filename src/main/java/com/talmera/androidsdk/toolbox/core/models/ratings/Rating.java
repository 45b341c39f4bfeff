/*
 * Maps the server's rating value to an enum for two JSON parsers: @Value serves the
 * google-http-client parser and @SerializedName serves Gson, on both the field and the constants.
 */
package com.talmera.androidsdk.toolbox.core.models.ratings;

import com.talmera.androidsdk.model.DaisyBase;
import com.google.api.client.util.Key;
import com.google.api.client.util.Value;
import com.google.gson.annotations.SerializedName;

/**
 * A user's rating of an item: "rating" is 1 for love and 0 for hate. Without it the item is
 * unrated (NONE).
 */
public class Rating extends DaisyBase {

    /**
     * Passed around by name (widget broadcasts, fragment arguments).
     */
    public enum RatingType {
        @Value("1") @SerializedName("1")
        LOVE,

        @Value("0") @SerializedName("0")
        HATE,

        /**
         * NONE has no server value, so it only appears as the field's starting value.
         */
        NONE
    }

    @Key("rating")
    @SerializedName("rating")
    private RatingType ratingType = RatingType.NONE;

    public Rating() {
    }

    public RatingType getRatingType() {
        return ratingType;
    }
}
