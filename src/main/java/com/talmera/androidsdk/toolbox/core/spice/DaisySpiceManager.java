package com.talmera.androidsdk.toolbox.core.spice;

import android.content.Context;

import com.talmera.androidsdk.toolbox.core.request.RequestManager;
import com.talmera.androidsdk.toolbox.core.robospice.DaisyCacheService;
import com.d.a.a.a_2;

/**
 * A spice manager which uses the {@link DaisyCacheService} to execute and cache requests.
 */
public class DaisySpiceManager extends a_2 {
    private final double salt;

    /**
     * The salt is drawn once per instance and is the key under which this manager's queued
     * requests are removed from the RequestManager.
     */
    public DaisySpiceManager() {
        super(DaisyCacheService.class);
        salt = Math.random(); // The value of double is between 0.0 and 1.0
    }

    @Override
    public void a(Context context) {
        // Only starts when not already running, so repeated calls with any context are ignored
        // after the first start.
        if (!g()) {
            super.a(context);
        }
    }

    public void restartIfRunning() {
        // Does nothing when not running; otherwise stops via b(), which also drops requests queued
        // under this salt.
        if (g()) {
            b();
        }
    }

    @Override
    public synchronized void b() {
        super.b();
        // Runs after the superclass call, so queued requests are dropped once the base work of b()
        // is done.
        registerSalt();
    }

    @Override
    public synchronized void c() {
        // Skips the superclass call when both counts are zero.
        if (i() > 0 || h() > 0) {
            super.c();
        }
    }

    public void restart() {
        // c() may do nothing when both counts are zero, yet queued requests under this salt are
        // still dropped.
        c();
        registerSalt();
    }

    // Drops the requests queued under this manager's salt.
    private void registerSalt() {
        RequestManager requestManager = RequestManager.getInstance();
        // getInstance() may return null, in which case nothing is removed.
        if (requestManager != null) {
            requestManager.removeQueuedRequests(salt);
        }
    }

    public double getSalt() {
        return salt;
    }
}
