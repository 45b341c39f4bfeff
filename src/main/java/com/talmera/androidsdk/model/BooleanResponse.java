/*
 * Adds a boolean result to the code from CodeResponse; a missing data key leaves it false.
 */
package com.talmera.androidsdk.model;

import com.google.api.client.util.Key;

/**
 * The BooleanResponse data model: {"code":"OK","data":true|false}.
 */
public class BooleanResponse extends CodeResponse {

    @Key
    private boolean data;

    public boolean getData() {
        return data;
    }
}
