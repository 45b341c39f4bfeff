/*
 * Holds the core API state: an auto-starting spice manager created once per instance, the error
 * handler, and the connectivity callbacks. The error handler has to be set before it is read.
 * Connectivity callbacks get their short and long times from app resources and are checked before
 * they are stored.
 */
package com.talmera.androidsdk.toolbox.core.spice;

import android.content.Context;

import com.talmera.androidsdk.R;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.toolbox.core.request.RequestErrorHandler;

public class DaisyCoreApiImpl implements DaisyCoreApi {
    private RequestErrorHandler errorHandler = null;
    private final AutoStartSpiceManager spiceManager;
    private final ApiRegistry config;
    private NetworkConnectivityCallbacks connectivityCallbacks;

    public DaisyCoreApiImpl(ApiRegistry config) {
        this.config = config;
        this.spiceManager = new AutoStartSpiceManager();

        roboguice.util.temp.Ln.getConfig().setLoggingLevel(6);
    }

    public void setErrorHandler(RequestErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    /**
     * Throws NullPointerException if setErrorHandler has not been called with a non-null handler.
     */
    public RequestErrorHandler getErrorHandler() {
        if (errorHandler == null) {
            throw new NullPointerException("Must define a DaisySdkErrorHandler in order to use the API for error handling.");
        }

        return errorHandler;
    }

    public DaisySpiceManager getSpiceManager() {
        return spiceManager;
    }

    /**
     * Validates everything before changing state. If the null check or either duration check
     * fails, neither the callback nor the stored field is modified.
     */
    @Override
    public void setConnectivityCallbacks(NetworkConnectivityCallbacks callback) {
        if (callback == null) {
            throw new NullPointerException("Must define a NetworkConnectivityCallbacks in order to use the API for connectivity callbacks.");
        }

        Context context = ApplicationHolder.getApplication();
        int shortTime = context.getResources().getInteger(R.integer.api_connectivity_short_time);
        int longTime = context.getResources().getInteger(R.integer.api_connectivity_long_time);

        // A resource value of 500 is rejected, while 1000 is accepted.
        requireMinimumSeconds(shortTime, "R.integer.api_connectivity_short_time");
        requireMinimumSeconds(longTime, "R.integer.api_connectivity_long_time");

        callback.setShortTime(shortTime);
        callback.setLongTime(longTime);

        this.connectivityCallbacks = callback;
    }

    @Override
    public NetworkConnectivityCallbacks getConnectivityCallbacks() {
        // Returns null until setConnectivityCallbacks has succeeded.
        return connectivityCallbacks;
    }

    // Values are in milliseconds and must be at least one second.
    private void requireMinimumSeconds(int value, String message) {
        if (value < 1000) {
            throw new IllegalArgumentException("Must define a valid, greater than one second value for " + message + " if the Client wants to use the Network Connectivity callbacks.");
        }
    }
}
