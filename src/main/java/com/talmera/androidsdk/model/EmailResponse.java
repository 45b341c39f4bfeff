/*
 * Adds one string field, data, filled from the JSON key of the same name, to what CodeResponse
 * holds.
 */
package com.talmera.androidsdk.model;

import com.google.api.client.util.Key;

/**
 * The EmailResponse data model
 *
 */
public class EmailResponse extends CodeResponse {

    @Key
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
