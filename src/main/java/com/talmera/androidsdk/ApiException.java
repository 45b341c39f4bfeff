/*
 * Carries API and client-side failures as one unchecked exception holding an ApiErrorCode, a
 * message and a url. Server errors come through fromErrorCode, which maps the code string with
 * ApiErrorCode.fromValue and refines it with adjustCode. Local failures come through the Throwable
 * constructor, which picks a code from the cause's type.
 */
package com.talmera.androidsdk;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * A generic exception mechanism for API problems.
 */public class ApiException extends RuntimeException {

    public ApiErrorCode code;  // the specific exception error code
    public String message;     //the exception message
    public String url;         //the url which produced the error

    /**
     * Construct an exception from an API error code string
     * @param code the error code string returned by the API
     * @param message the error message
     * @return the mapped exception
     */
    public static ApiException fromErrorCode(final String code, final String message) {
        // Unknown code strings come back as CLIENT_UNMAPPED_EXCEPTION, and url is always empty on
        // this path.
        ApiErrorCode errorCode = adjustCode(ApiErrorCode.fromValue(code), message);
        return new ApiException(errorCode, message, "");
    }

    private static ApiErrorCode adjustCode(final ApiErrorCode code, final String message) {

        ApiErrorCode adjustedCode = code;
        final String expiredMatch = "The access token expired";
        // Only InvalidCredentials whose message contains the expiry phrase becomes
        // API_TOKEN_EXPIRED; for example, the message "The access token expired ..." maps there,
        // while any other message keeps API_INVALID_CREDENTIALS.
        if ((code.equals(ApiErrorCode.API_INVALID_CREDENTIALS)) && (message.contains(expiredMatch))) {
            adjustedCode = ApiErrorCode.API_TOKEN_EXPIRED;
        }

        return adjustedCode;
    }

    public ApiException(ApiErrorCode code, String message, String url) {
        super(message);
        this.code = code;
        this.message = message;
        this.url = url;
    }

    public ApiException(Throwable cause) {
        super(cause);
        // The public message and url fields stay null here, though getMessage still reports the
        // cause.
        setCodeFromCause(cause);
    }

    private void setCodeFromCause(Throwable cause) {
        // The timeout checks come before IOException because both timeout types extend it; a cause
        // matching no branch leaves code null.
        if (cause instanceof SocketTimeoutException) {
            this.code = ApiErrorCode.CLIENT_SOCKET_TIMEOUT;
        } else if (cause instanceof ConnectTimeoutException) {
            this.code = ApiErrorCode.CLIENT_CONNECTION_TIMEOUT;
        } else if (cause instanceof IOException) {
            this.code = ApiErrorCode.CLIENT_GENERIC_IO_EXCEPTION;
        } else if (cause instanceof JsonParseException) {
            this.code = ApiErrorCode.CLIENT_JSON_PARSE_EXCEPTION;
        } else if (cause instanceof ClientProtocolException) {
            this.code = ApiErrorCode.CLIENT_GENERIC_IO_EXCEPTION;
        } else if (cause instanceof UnsupportedEncodingException) {
            this.code = ApiErrorCode.CLIENT_GENERIC_IO_EXCEPTION;
        }
    }

    @Override
    public String toString() {
        return "ApiException [exception=" + code + ", message=" + message + ", url=" + url + "]";
    }

    public ApiErrorCode getCode() {
        return code;
    }
}
