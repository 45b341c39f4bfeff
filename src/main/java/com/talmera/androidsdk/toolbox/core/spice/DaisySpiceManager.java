package com.talmera.androidsdk.toolbox.core.spice;

import android.content.Context;

import com.talmera.androidsdk.toolbox.core.request.RequestManager;
import com.talmera.androidsdk.toolbox.core.robospice.DaisyCacheService;
import com.octo.android.robospice.SpiceManager;

/**
 * A spice manager which uses the {@link DaisyCacheService} to execute and cache requests.
 */
public class DaisySpiceManager extends SpiceManager {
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
    public void start(Context context) {
        // Only starts when not already running, so repeated calls with any context are ignored
        // after the first start.
        if (!isStarted()) {
            super.start(context);
        }
    }

    /**
     * The forms callers use to start the manager with a context.
     */
    public void setContext(Context context) {
        start(context);
    }

    public void attach(Context context) {
        start(context);
    }

    public void stopIfRunning() {
        // Does nothing when not running; otherwise stops via shouldStop(), which also drops requests queued
        // under this salt.
        if (isStarted()) {
            shouldStop();
        }
    }

    @Override
    public synchronized void shouldStop() {
        super.shouldStop();
        // Runs after the superclass call, so queued requests are dropped once the base work of shouldStop()
        // is done.
        removeQueuedRequests();
    }

    @Override
    public synchronized void cancelAllRequests() {
        // Skips the superclass call when both counts are zero.
        if (getPendingRequestCount() > 0 || getRequestToLaunchCount() > 0) {
            super.cancelAllRequests();
        }
    }

    public void restart() {
        // cancelAllRequests() may do nothing when both counts are zero, yet queued requests under this salt are
        // still dropped.
        cancelAllRequests();
        removeQueuedRequests();
    }

    /**
     * The forms callers use for restart, before they reload or retry or after a failed load.
     */
    public void reset() {
        restart();
    }

    public void cancelAll() {
        restart();
    }

    public void cancelRequests() {
        restart();
    }

    public void cancel() {
        restart();
    }

    // Drops the requests queued under this manager's salt.
    private void removeQueuedRequests() {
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
