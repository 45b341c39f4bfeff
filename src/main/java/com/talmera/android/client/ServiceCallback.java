package com.talmera.android.client;

/**
 * A callback used when doing work that requires a Service to be bound.
 */
public interface ServiceCallback<B> {

    /**
     * Executes the callback.
     * @param binder the service binder.
     */
    void onResult(B binder);

}
