/*
 * Builds a static map from each ApiErrorCode's getValue string to its constant, filled once at
 * class load.
 */
package com.talmera.androidsdk;

import java.util.HashMap;

public class EnumLookup {
    static HashMap<String, ApiErrorCode> lookup = new HashMap<String, ApiErrorCode>();

    static {
        for (ApiErrorCode s : ApiErrorCode.values()) {
            lookup.put(s.getValue(), s);
        }

    }
}
