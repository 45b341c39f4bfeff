/*
 * Holds the status code, the typed payload and the paging info of one response; only code has a
 * public getter, and the protected fields serve subclasses.
 */
package com.talmera.androidsdk.model;

import com.google.api.client.util.Key;

/**
 * Envelope of a response carrying one object together with paging info:
 * {"code":"OK","data":{...},"info":{...}}.
 */
public class SingleResponseCodeAndInfo<T> {

    @Key
    protected String code;

    @Key
    protected T data;

    @Key
    protected InfoElement info;

    public String getCode() {
        return code;
    }
}
