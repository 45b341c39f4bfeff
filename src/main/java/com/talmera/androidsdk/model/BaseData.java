/*
 * Holds only a call's response code, protected so subclasses can read it.
 */
package com.talmera.androidsdk.model;

import com.google.api.client.util.Key;

/**
 * The answer of a call that returns only a code: {"code":"OK"}.
 */
public class BaseData {

    @Key
    protected String code;

    public String getCode() {
        return code;
    }
}
