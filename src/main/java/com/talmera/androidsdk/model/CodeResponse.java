package com.talmera.androidsdk.model;

import com.google.api.client.util.Key;

/**
 * 
 * class representing a response that carries a code.
 *
 */
public class CodeResponse {

    /**
     * Holds the code value carried by the response.
     */
    @Key
    protected String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
