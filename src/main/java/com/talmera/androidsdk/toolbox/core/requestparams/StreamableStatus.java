/*
 * Lists streamable states with the text used in filters; the parameter classes' addFilter joins it
 * with a flag, so STREAMABLE becomes "streamable:true", and equalsName compares exactly and
 * rejects null.
 */
package com.talmera.androidsdk.toolbox.core.requestparams;

import com.talmera.androidsdk.model.EnumWithString;

public enum StreamableStatus implements EnumWithString {
    STREAMABLE("streamable"),
    FUTURE_STREAMABLE("future_streamable"),
    NEVER_STREAMABLE("never_streamable");

    private final String value;

    private StreamableStatus(String value) {
        this.value = value;
    }

    public boolean equalsName(String otherName) {
        return otherName == null ? false : value.equals(otherName);
    }

    public String toString() {
        return this.value;
    }
}
