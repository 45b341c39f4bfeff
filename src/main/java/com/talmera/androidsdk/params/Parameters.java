/*
 * Adds put as a second name for addParam, so callers fill the same RequestParams store either way.
 */
package com.talmera.androidsdk.params;

import com.talmera.androidsdk.request.RequestParams;

/**
 * The name some callers use for RequestParams, with put for addParam.
 */
public class Parameters extends RequestParams {

    public void put(String key, String value) {
        addParam(key, value);
    }
}
