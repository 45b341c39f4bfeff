package com.talmera.androidsdk.toolbox.core.request;

import android.util.Log;

/**
 * This class wraps a request that is handed to the spice manager for
 * execution.
 */
public class SpiceRequest<T> implements Comparable<T> {
    //-------------------------------------
    // Constants
    //-------------------------------------

    private static final String TAG = SpiceRequest.class.getCanonicalName();

    //-------------------------------------
    // Variables
    //-------------------------------------

    private final RequestType type;
    private com.octo.android.robospice.request.CachedSpiceRequest<T> request;
    private com.octo.android.robospice.request.listener.RequestListener listener;
    private com.octo.android.robospice.request.SpiceRequest<T> cacheProcessor;
    private Object cacheData = null;
    private long cacheTime = 0L;

    private boolean cancelled = false;

    private boolean shouldRetryOnFail = true;

    //-------------------------------------
    // Constructors
    //-------------------------------------

    /**
     * A Spice request that wraps an already cached request.
     *
     * @param cachedRequest the cached request to wrap
     * @param listener the listener for the request
     */
    public SpiceRequest(com.octo.android.robospice.request.CachedSpiceRequest<T> cachedRequest, com.octo.android.robospice.request.listener.RequestListener<T> listener, byte unused) {
        // Only the wrapped request is set; cacheProcessor stays null, so postExecute must take the
        // CACHED_SPICE_REQUEST branch.
        this.request = cachedRequest;
        this.listener = listener;
        this.type = RequestType.CACHED_SPICE_REQUEST;
    }

    /**
     * A spice request that offers no caching.
     *
     * @param cacheProcessor these are the details for making the request
     * @param listener the listener
     */
    public SpiceRequest(com.octo.android.robospice.request.SpiceRequest<T> cacheProcessor, RetryingRequestListener<T> listener) {
        this.cacheProcessor = cacheProcessor;
        this.listener = listener;

        // A null listener leaves retry-on-fail at its default of true.
        if (listener != null) {
            setShouldRetryOnFail(listener.getShouldRetryOnFail());
        }

        this.type = RequestType.SPICE_NO_CACHE;
    }

    /**
     * A spice request that is executed with cache data and a cache time.
     */
    public SpiceRequest(com.octo.android.robospice.request.SpiceRequest<T> cacheProcessor, Object cacheData, long cacheTime, RetryingRequestListener<T> listener) {
        this.cacheProcessor = cacheProcessor;
        this.listener = listener;
        this.cacheData = cacheData;
        this.cacheTime = cacheTime;

        if (listener != null) {
            setShouldRetryOnFail(listener.getShouldRetryOnFail());
        }

        this.type = RequestType.SPICE_WITH_CACHE;
    }

    //-------------------------------------
    // Public methods
    //-------------------------------------

    public boolean getShouldRetryOnFail() {
        return shouldRetryOnFail;
    }

    public void setShouldRetryOnFail(boolean shouldRetryOnFail) {
        this.shouldRetryOnFail = shouldRetryOnFail;
    }

    //-------------------------------------
    // Package scoped methods
    //-------------------------------------

    /**
     * Hands this request to the given spice manager for execution, according
     * to its type.
     *
     * @param spiceManager the spice manager to run the request in
     */
    void postExecute(com.octo.android.robospice.SpiceManager spiceManager) {

        Log.d(TAG, "Post execution executing for: "
                + this.type);

        // The type chosen by the constructor decides which fields are handed on; the others may be
        // null or defaults.
        switch (this.type) {

            case SPICE_NO_CACHE:
                spiceManager.execute(this.cacheProcessor, this.listener);
                break;
            case SPICE_WITH_CACHE:
                spiceManager.execute(this.cacheProcessor, this.cacheData, this.cacheTime, this.listener);
                break;
            case CACHED_SPICE_REQUEST:
                spiceManager.execute(this.request, this.listener);
                break;
            default:
                break;
        }
    }

    //-------------------------------------
    // Getter Methods
    //-------------------------------------

    /**
     * Returns whether or not this request has been cancelled.
     *
     * @return a boolean indicating whether this has been canceled or not.
     */
    public final boolean getCancelled() {
        return this.cancelled;
    }

    /**
     * Set whether or not this request should be cancelled.
     *
     * @param shouldCancel the boolean indicating whether this as been canceled
     *                     or not.
     */
    public void setCancelled(boolean shouldCancel) {
        this.cancelled = shouldCancel;
    }

    @Override
    public int compareTo(T another) {

        int value = 0;
        // Anything that is not a SpiceRequest, including null, sorts after this one.
        if (another == null || !(another instanceof SpiceRequest)) {
            value = 1;
        } else {

            SpiceRequest that = (SpiceRequest) another;

            // the request comparison only happens when the cache processors compare equal
            int processorValue = 1;

            // A null processor sorts before a non-null one; two nulls count as equal and fall
            // through to the request comparison.
            if (this.cacheProcessor == null) {

                processorValue = (that.cacheProcessor == null) ? 0 : -1;

            } else if (that != null && that.cacheProcessor != null) {
                processorValue = this.cacheProcessor.compareTo(that.cacheProcessor);
            }
            
            value = processorValue;
            if (processorValue == 0) {
            
	            // The same null rule applies to the wrapped requests: null sorts first, and two
	            // nulls give 0.
	            if (request == null) {
	            	
	                if (that.request != null) {
	                    value = -1;
	                }
	            } else {
	                value = request.compareTo(that.request);
	            }
            }
        }

        return value;
    }


    @Override
    public int hashCode() {

        final int prime = 31;

        // This combines the same three fields that equals compares, so equal requests hash alike;
        // the listener and cache data are left out of both.
        int value = prime + ((request == null) ? 0 : request.hashCode());
        value = value * prime + ((cacheProcessor == null) ? 0 : cacheProcessor.hashCode());
        value = value * prime + ((type == null) ? 0 : type.hashCode());

        return value;
    }

    @Override
    public boolean equals(Object object) {

        // Starts as true, and each mismatching field below sets it to false.
        boolean equals = true;

        if (this == object) {
            equals = true;
        } else if (object == null) {
            equals = false;
        } else if (getClass() != object.getClass()) {
            equals = false;
        } else {

            SpiceRequest other = (SpiceRequest) object;

            if (request == null) {
                if (other.request != null) {
                    equals = false;
                }
            } else {
                if (!request.equals((other.request))) {
                    equals = false;
                }
            }

            if (cacheProcessor == null) {
                if (other.cacheProcessor != null) {
                    equals = false;
                }
            } else {
                if (!cacheProcessor.equals((other.cacheProcessor))) {
                    equals = false;
                }
            }

            // Enum constants are singletons, so a reference comparison is enough here.
            if (type != other.type) {
                equals = false;
            }

        }

        return equals;
    }

    /**
     * @return the listener
     */
    public final com.octo.android.robospice.request.listener.RequestListener getListener() {
        return listener;
    }

    /**
     * @return the cache processor
     */
    com.octo.android.robospice.request.SpiceRequest<T> getCacheProcessor() {
        return this.cacheProcessor;
    }
}
