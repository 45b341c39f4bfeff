package com.talmera.androidsdk.toolbox.core.request;

import android.util.Log;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.octo.android.robospice.request.listener.RequestListener;

/**
 * Request listener that passes failures on to the core error handler.
 */
public abstract class RetryingRequestListener<T> implements RequestListener<T> {

    private static final String TAG = RetryingRequestListener.class.getCanonicalName();

    /**
     * Defaults to retrying, so failed requests are queued unless a caller turns this off.
     */
    private boolean shouldRetryOnFail = true;

    public RetryingRequestListener() {
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        Log.d(TAG, "onRequestFailure with the exception: " + requestError.getMessage());
        checkExpiration(requestError);
    }

    /**
     * Looks up the handler on each failure, so it follows whatever handler is registered at the
     * time.
     */
    private void checkExpiration(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        ApiRegistry sdk = ApiRegistryProvider.getRegistry();
        DaisyCoreApi requestStore = sdk.getApi(DaisyCoreApi.class);
        RequestErrorHandler handler = requestStore.getErrorHandler();

        handler.dispatchFailure(requestError);
    }

    /**
     * Sets whether or not this request should be retried on failure.
     *
     * @param shouldRetryOnFail true to try again on failure; false to never try again.
     */
    public void setRetryOnFail(boolean shouldRetryOnFail) {
        this.shouldRetryOnFail = shouldRetryOnFail;
    }

    /**
     * Determines if this request should ever be retried in the event it fails.
     *
     * @return true if the request should be tried again on failure.
     */
    public boolean getShouldRetryOnFail() {
        return shouldRetryOnFail;
    }

}
