package com.talmera.androidsdk.model;

import com.google.a.a.d.s;

/**
 * 
 * class representing a response that carries a code.
 *
 */
public class CodeResponse {

    /**
     * Holds the code value carried by the response.
     */
    @s
    protected String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
