package com.talmera.androidsdk.toolbox.core.retry;

import com.d.a.a.d.a.e;
import com.d.a.a.g.b_2;

/**
 * Retry policy that performs no retries.
 *
 */
public class ZeroRetryPolicy implements b_2 {
    /**
     * Never read; a() and b() return their constant zeros directly.
     */
    private final int retryCount = 0;

    @Override
    public long a() {
        // Zero delay and zero retries: errors are ignored and nothing is tried again.
        return 0;
    }

    @Override
    public int b() {
        return 0;
    }

    @Override
    public void a(e error) {
    }
}
