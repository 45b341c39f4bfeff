/*
 * Lists the two bitrate choices, each with the lowercase text that toString returns and that
 * equalsName compares against exactly; null never matches.
 */
package com.talmera.androidsdk.toolbox.core.requestparams;

import com.talmera.androidsdk.model.EnumWithString;

public enum BitrateQuality implements EnumWithString {
    HIGHEST("highest"),
    LOWEST("lowest");

    private final String value;

    private BitrateQuality(String value) {
        this.value = value;
    }

    public boolean equalsName(String otherName) {
        return otherName == null ? false : value.equals(otherName);
    }

    public String toString() {
        return this.value;
    }
}
