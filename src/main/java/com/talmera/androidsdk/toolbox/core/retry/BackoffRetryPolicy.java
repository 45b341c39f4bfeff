package com.talmera.androidsdk.toolbox.core.retry;

import com.talmera.androidsdk.toolbox.core.request.exception.ApiResponseException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.retry.RetryPolicy;

/**
 * Retry with exponential backoff. The delay starts at 250ms and is doubled before each retry,
 * for at most 2 retries. Error responses with a 4xx or 5xx status are not retried.
 */
public class BackoffRetryPolicy implements RetryPolicy {
    /**
     * Starts at 2 retries and 250 ms; delays go 500 ms, then 1000 ms.
     */
    private int remainingRetries = 2;
    private long backoffMillis = 250;

    @Override
    public long getDelayBeforeRetry() {
        long timeoutMs = 0;
        // The delay doubles only while retries remain, so at zero it stays 0 and does not grow.
        // A retry is used up here, when it is scheduled, not when the count is read.
        if(remainingRetries != 0) {
            remainingRetries--;
            backoffMillis *= 2;
            timeoutMs = backoffMillis;
        }

        return timeoutMs;
    }

    @Override
    public int getRetryCount() {
        return remainingRetries;
    }

    @Override
    public void retry(SpiceException error) {
        Throwable cause = error.getCause();
        // Only ApiResponseException causes carry a status code; other errors keep the remaining
        // retries.
        if(cause instanceof ApiResponseException) {
            int statusCode = ((ApiResponseException) cause).getStatusCode();

            // The following network codes should not require a retry since they are not HTTP network connectivity issues.
            // Instead, they are more like client (400) and server (500) errors.
            if(400 <= statusCode && statusCode <= 599) {
                // Clears retries at once, so the next getDelayBeforeRetry() returns 0.
                remainingRetries = 0;
            }
        }
    }
}
