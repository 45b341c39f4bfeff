/*
 * A DaisySpiceManager that starts itself before any work. The three execute overloads and
 * executeCommand each call startIfStopped() before delegating to the superclass, so requests can
 * be queued without a prior call to start. Startup always uses the application context from
 * ApplicationHolder.
 */
package com.talmera.androidsdk.toolbox.core.spice;

import android.util.Log;

import com.talmera.androidsdk.a.ApplicationHolder;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.SpiceManager.SpiceManagerCommand;

import java.util.concurrent.Future;

/**
 * Each entry point starts the manager first if needed, so callers never have to call start(Context)
 * themselves.
 */
public class AutoStartSpiceManager extends DaisySpiceManager {
    private static final String logTag = AutoStartSpiceManager.class.getSimpleName();

    public AutoStartSpiceManager() {

    }

    @Override
    public <T> void execute(SpiceRequest<T> request, RequestListener<T> requestListener) {
        startIfStopped();
        super.execute(request, requestListener);
    }

    @Override
    public <T> void execute(SpiceRequest<T> request, Object cacheKey, long maxAgeInMillis, RequestListener<T> requestListener) {
        startIfStopped();
        super.execute(request, cacheKey, maxAgeInMillis, requestListener);
    }

    @Override
    public <T> void execute(CachedSpiceRequest<T> request, RequestListener<T> requestListener) {
        startIfStopped();
        super.execute(request, requestListener);
    }

    /**
     * Commands sent through the manager's command path also trigger a start, not only execute
     * calls.
     */
    @Override
    protected <T> Future<T> executeCommand(SpiceManagerCommand<T> request) {
        startIfStopped();
        return super.executeCommand(request);
    }

    // Starts the manager with the application context if it is not running yet.
    private void startIfStopped() {
        // Locking on this means that if two threads call at once, only one of them sees the
        // manager stopped and calls start.
        synchronized (this) {
            if (!isStarted()) {
                Log.d(logTag, "Starting Application Spice Manager");
                // Starts with the application context rather than any caller's context, so the
                // manager is not tied to an activity.
                start(ApplicationHolder.getApplication());
            }
        }
    }
}
