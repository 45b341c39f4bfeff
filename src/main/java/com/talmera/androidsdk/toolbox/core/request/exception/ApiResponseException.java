package com.talmera.androidsdk.toolbox.core.request.exception;

import org.apache.http.client.HttpResponseException;

/**
 * An HTTP response exception that carries a reason and optional details.
 */
public class ApiResponseException extends HttpResponseException {

    private final String reason;

    /**
     * This keeps its own copy of the status code so that isServerError can check it.
     */
    private final int statusCode;

    /**
     * This is optional and stays null unless setDetails is called.
     */
    private String[] details;

    /**
     * Create a new exception.
     *
     * @param statusCode http status code
     * @param message the message
     * @param reason the reason
     */
    public ApiResponseException(int statusCode, String message, String reason) {
        super(statusCode, message);
        this.reason = reason;
        this.statusCode = statusCode;
    }

    /**
     * Get the reason.
     *
     * @return the reason
     */
    public final String getReason() {
        return reason;
    }

    /**
     * Get if the error is from the server side.
     *
     * @return whether the server or client caused an error
     */
    public final boolean isServerError() {
        // Any status of 500 or above counts as a server error; everything below, including 4xx,
        // counts as client-side.
        return statusCode >= 500;
    }

    /**
     * get details
     * @return the string [] for details
     */
    public String[] getDetails() {

        return details;
    }

    /**
     * Set details
     *
     * @param details the details
     */
    public void setDetails(String[] details) {

        this.details = details;
    }
}
