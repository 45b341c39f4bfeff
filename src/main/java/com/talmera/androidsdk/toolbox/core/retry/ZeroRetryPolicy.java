package com.talmera.androidsdk.toolbox.core.retry;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.retry.RetryPolicy;

/**
 * Retry policy that performs no retries.
 *
 */
public class ZeroRetryPolicy implements RetryPolicy {
    /**
     * Never read; getDelayBeforeRetry() and getRetryCount() return their constant zeros directly.
     */
    private final int retryCount = 0;

    @Override
    public long getDelayBeforeRetry() {
        // Zero delay and zero retries: errors are ignored and nothing is tried again.
        return 0;
    }

    @Override
    public int getRetryCount() {
        return 0;
    }

    @Override
    public void retry(SpiceException error) {
    }
}
