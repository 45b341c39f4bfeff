/*
 * Lists playlist visibility values; toString gives "public" or "private", equalsName compares that
 * text exactly and returns false for null, and each constant carries the Google API client's
 * @Value annotation.
 */
package com.talmera.androidsdk.toolbox.core.requestparams;

import com.talmera.androidsdk.model.EnumWithString;
import com.google.api.client.util.Value;

public enum PlaylistAccess implements EnumWithString {
    @Value PUBLIC("public"),
    @Value PRIVATE("private");

    private final String value;

    private PlaylistAccess(String value) {
        this.value = value;
    }

    public boolean equalsName(String otherName) {
        return otherName == null ? false : value.equals(otherName);
    }

    public String toString() {
        return this.value;
    }
}
