/*
 * Names the two image intents; toString gives the lowercase text used in requests, and equalsName
 * matches that text exactly, returning false for null.
 */
package com.talmera.androidsdk.toolbox.core.requestparams;

import com.talmera.androidsdk.model.EnumWithString;

public enum ImageType implements EnumWithString {
    DEFAULT("default"),
    COVER("cover");

    private final String value;

    private ImageType(String value) {
        this.value = value;
    }

    public boolean equalsName(String otherName) {
        return otherName == null ? false : value.equals(otherName);
    }

    public String toString() {
        return this.value;
    }
}
