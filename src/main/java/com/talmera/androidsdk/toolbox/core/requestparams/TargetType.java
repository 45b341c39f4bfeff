/*
 * Lists the kinds a target can be, with the lowercase plural text that toString returns, for
 * example CURATORS gives "curators"; equalsName matches it exactly and rejects null.
 */
package com.talmera.androidsdk.toolbox.core.requestparams;

import com.talmera.androidsdk.model.EnumWithString;

public enum TargetType implements EnumWithString {
    ARTISTS("artists"),
    CURATORS("curators"),
    GENRES("genres"),
    USERS("users");

    private final String value;

    private TargetType(String value) {
        this.value = value;
    }

    public boolean equalsName(String otherName) {
        return otherName == null ? false : value.equals(otherName);
    }

    public String toString() {
        return this.value;
    }
}
