/*
 * Gives the two rating choices with the text sent in requests, "1" for LIKE and "0" for HATE;
 * equalsName matches that text exactly and rejects null.
 */
package com.talmera.androidsdk.toolbox.core.requestparams;

import com.talmera.androidsdk.model.EnumWithString;

public enum RatingValue implements EnumWithString {
    LIKE("1"),
    HATE("0");

    private final String value;

    private RatingValue(String value) {
        this.value = value;
    }

    public boolean equalsName(String otherName) {
        return otherName == null ? false : value.equals(otherName);
    }

    public String toString() {
        return this.value;
    }
}
