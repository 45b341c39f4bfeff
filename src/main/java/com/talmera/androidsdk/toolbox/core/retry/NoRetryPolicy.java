/*
 * A RoboSpice retry policy with no delay and no retries; it ignores every error passed to retry().
 */
package com.talmera.androidsdk.toolbox.core.retry;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.retry.RetryPolicy;

/**
 * A retry policy which doesn't retry any request
 */
public class NoRetryPolicy implements RetryPolicy {
    @Override
    public long getDelayBeforeRetry() {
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
