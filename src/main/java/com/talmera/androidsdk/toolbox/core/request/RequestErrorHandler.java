package com.talmera.androidsdk.toolbox.core.request;

import android.text.TextUtils;
import android.util.Log;

import com.talmera.androidsdk.ApiException;
import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.toolbox.core.request.exception.ApiResponseException;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * Handler for errors - implement to support various handlers like
 * retries, re-auth or logout in case of failure
 */
public abstract class RequestErrorHandler {

    private static final String logTag = RequestErrorHandler.class.getCanonicalName();

    public RequestErrorHandler() {
    }

    public abstract void onError(ApiException exception);

    public abstract void onRetryRequired();

    /**
     * Drops the requests queued for the ended session, before the app is told to log out.
     */
    public void logout() {
        RequestManager.getInstance().reset();
    }

    /**
     * The form some callers use for logout.
     */
    public void clear() {
        logout();
    }

    /**
     * Handles failure of the request. An ApiResponseException cause is checked for status codes,
     * any other cause is checked for an expired token.
     *
     * @param originalRequest the originating request.
     * @param requestError    the error reported for the request.
     * @param <T>             the result type.
     */
    @SuppressWarnings("rawtypes")
    public final synchronized <T> void handleRequestFailure(SpiceRequest<T> originalRequest, com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        // Only responses parsed as API errors are checked by status code; any other cause is
        // scanned for the token-expired text.
        if (requestError.getCause() instanceof ApiResponseException) {
            ApiResponseException cause = (ApiResponseException) requestError.getCause();
            int statusCode = cause.getStatusCode();
            String rawErrorCode = cause.getLocalizedMessage();

            // Server errors are ignored here; only client errors can trigger a refresh or a
            // session event.
            if (!cause.isServerError()) {
                String message = cause.getReason();
                Log.e(logTag, "Error message is: " + rawErrorCode + " | " + message);

                //Handle status of errors
                handleStatusCode(statusCode, rawErrorCode, originalRequest);
            }
        }else {
            if(isTokenExpiredError(requestError)){
                forceTokenRefresh(originalRequest);
            }
        }
    }

    /**
     * Handles a failure reported to a request listener by converting it to an ApiException and dispatching it.
     *
     * @param e the payload of the failure message.
     */
    final synchronized void dispatchFailure(com.octo.android.robospice.persistence.exception.SpiceException e) {
        Throwable parentThrowable = e.getCause();

        if (parentThrowable instanceof ApiResponseException) {
            ApiResponseException cause = (ApiResponseException) e.getCause();
            String message = cause.getMessage();
            Log.e(logTag, "Error message is: " + message);

            //Handle status of errors
            ApiException error = ApiException.fromErrorCode(message, cause.getReason());

            handleApiError(cause.getStatusCode(), error);
        }else if (RequestErrorHandler.isNetworkException(parentThrowable)) {
            // We have a Network error
            handleApiError(0,new ApiException(parentThrowable));
        }else{
            try {
                // A cause without a message throws NullPointerException here, which the catch
                // turns into a 500 error.
                handleApiError(0,ApiException.fromErrorCode(e.getCause().getLocalizedMessage(), org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(e)));

            } catch (NullPointerException ex) {
                Log.e(logTag, ex.getMessage() + " yielded a NPE when we tried to parse it into an error " +
                        Log.getStackTraceString(ex));
                handleApiError(0,ApiException.fromErrorCode("500", ex.getMessage()));
            }
        }
    }

    /**
     * Takes the error code from the request error and processes it based on the request.
     *
     * @param statusCode the status code from the server, HTTP.
     * @param code       the nested code embedded in the server response.
     * @param pending    the request originally attempted.
     * @return true if the error was processed, false otherwise.
     */
    private synchronized <T> boolean handleStatusCode(int statusCode, String code, SpiceRequest<T> pending) {
        boolean processed = false;

        //Handle major categories by status code:
        switch (statusCode) {
            case HttpStatus.SC_NOT_FOUND:
                // The inner check needs the code to contain "TokenGrant uuid invalid", and only then is
                // the session event posted.
                if (code.equals("ResourceNotFound") || code.contains("ResourceNotFound")) {

                    if (code.contains("TokenGrant uuid invalid")) {
                        handleNotFound(pending);

                        processed = true;
                    }
                }
                break;
            case HttpStatus.SC_UNAUTHORIZED:
                // Both expired and invalid credentials force a refresh; the failed request is left
                // to the queue.
                if (code.equals("OAuthTokenExpired") || code.contains("OAuthTokenExpired")) {
                    forceTokenRefresh(pending);

                    processed = true;
                } else if (code.equals("InvalidCredentials") || code.contains("InvalidCredentials")) {
                    forceTokenRefresh(pending);

                    processed = true;
                }

                break;
            default:
                break;
        }

        return processed;
    }

    /**
     * Handles forcing and refresh of the oAuth token by setting the token expired property to true and
     * executing queued requests.
     *
     * @param pending the pending request that failed.
     */
    private synchronized <T> void forceTokenRefresh(SpiceRequest<T> pending) {
        RequestManager manager = RequestManager.getInstance();

        // Marks the token expired before reprocessing, so the next state check starts a renewal.
        manager.setTokenExpired(true);
        manager.executeOrQueueRequest(null, null);
    }

    /**
     * Handles the case where the token grant is invalid: fires the session event
     * and re-runs the request queue.
     *
     * @param pending the pending request that failed.
     */
    private synchronized <T> void handleNotFound(SpiceRequest<T> pending) {
        RequestManager manager = RequestManager.getInstance();
        manager.postSessionEvent();
        manager.executeOrQueueRequest(null, null);
    }

    /**
     * Determines if there was a token expired error.
     *
     * @param error the request error that contains a nested exception.
     * @return true if it is a token expired error.
     */
    private boolean isTokenExpiredError(com.octo.android.robospice.persistence.exception.SpiceException error) {
        boolean expired = false;

        if (null != error.getCause()) {
            Throwable cause = error.getCause();

            String message = cause.getLocalizedMessage();
            String message2 = cause.getMessage();

            expired = containsTokenExpired(message) || containsTokenExpired(message2);
        }

        return expired;
    }

    /**
     * Determines if the given message has the word "OAuthTokenExpired" in it.
     *
     * @param message string to parse to look for error.
     * @return true if contains "OAuthTokenExpired"
     */
    private final boolean containsTokenExpired(String message) {
        boolean contains = false;

        if (!TextUtils.isEmpty(message)) {
            // Matching is case-insensitive, either on the whole message or on any substring of it.
            if (message.equalsIgnoreCase("OAuthTokenExpired")) {
                contains = true;
            } else {
                String expression = "OAuthTokenExpired";
                Pattern pattern = Pattern.compile(Pattern.quote(expression), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(message);

                if (matcher.find()) {
                    contains = true;
                }
            }
        }

        return contains;
    }

    /**
     * Handles specifics of the API by status code and resulting API error
     */
    private synchronized void handleApiError(int httpErrorCode, ApiException error) {
        switch (error.getCode()) {
            case API_KEY_INVALID:
            case API_DEVICE_ID_MISSING:
                showErrorMessage("Error", getErrorMessage(error), error);
                break;
            case API_PARAM_MISSING:
            case API_BAD_METHOD:
            case API_ASSET_UNAVAILABLE:
            case API_NO_SUCH_RESOURCE:
                break;
            case API_NOT_AUTHORIZED:
                // NOT_AUTHORIZED logs out only on an actual 401; other codes go to onError.
                if (httpErrorCode == 401) {
                    Log.i(logTag, "Received HTTP 401 with NOT_AUTHORIZED message. Logging out.");
                    RequestManager.getInstance().notifyListener();
                } else {
                    onError(error);
                }
                break;
            case API_SYSTEM_MESSAGE:
                showErrorMessage("Tunefield Says", getErrorMessage(error), error);
                // falls through
            case API_ACCESS_DENIED:
                showErrorMessage("Access Denied", getErrorMessage(error), error);
                // falls through
            case API_NO_MEDIA_NET_ID:
                showErrorMessage("Authentication Failed", getErrorMessage(error), error);
                // falls through
            default:
                onError(error);
                break;
        }
    }

    /**
     * Builds the display text for the given API error.
     *
     * @param title the title of the error.
     * @param msg   the message of the error.
     * @param error the ApiException that was parsed, contains the full error code.
     */
    public static void showErrorMessage(String title, String msg, ApiException error) {
        String displayMessage = (title + " " + msg);

        ApplicationHolder.getApplication();
    }

    /**
     * Determines the error message to display given the request error.
     *
     * @param error the request error that had the nested error information.
     * @return the error's message, or "Unknown Message" if there is none.
     */
    protected static String getErrorMessage(ApiException error) {

        // Never returns null, which keeps the concatenated display text valid.
        return (null != error && null != error.getMessage()) ? error.getMessage() : "Unknown Message";
    }

    /**
     * Determine if a throwable is a network exception
     *
     * @param throwable is the throwable to test
     * @return true if the throwable is an network issue
     */
    public static final boolean isNetworkException(Throwable throwable) {
        // Any IOException matches, which also covers the more specific types listed here; ab is
        // treated as a parse failure.
        return (throwable instanceof SocketTimeoutException
                || throwable instanceof ConnectTimeoutException
                || throwable instanceof IOException
                || throwable instanceof JsonParseException// (parsing response fails)
                || throwable instanceof UnsupportedEncodingException
                || throwable instanceof ClientProtocolException
                || throwable instanceof SocketTimeoutException
                || throwable instanceof UnknownHostException);
    }
}
