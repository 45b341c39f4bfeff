package com.talmera.androidsdk;

/**
 * The HTTP methods used by the API routes
 */
public enum HttpMethod {
    /**
     * The string value is what toString returns, so concatenating a method yields the HTTP verb,
     * e.g. "GET".
     */
    HTTPGET("GET"),
    HTTPPOST("POST"),
    HTTPPUT("PUT"),
    HTTPDELETE("DELETE");

    HttpMethod(String v){
        value = v;
    }
    String value;
    @Override
    public String toString() {
        return value;
    }
}
