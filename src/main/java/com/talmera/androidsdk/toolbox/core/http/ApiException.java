/*
 * Unchecked exception for API errors, with or without a message.
 */
package com.talmera.androidsdk.toolbox.core.http;

public class ApiException extends RuntimeException {

    public ApiException() {
        super();
    }

    public ApiException(final String msg) {
        super(msg);
    }

}
