package com.talmera.androidsdk.toolbox.core.retry;

import com.d.a.a.d.a.e;
import com.d.a.a.g.b_2;

/**
 * A retry policy which doesn't retry any request
 */
public class NoRetryPolicy implements b_2 {
    /**
     * Does no retries: no delay, zero retries, errors ignored.
     */
    @Override
    public long a() {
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
