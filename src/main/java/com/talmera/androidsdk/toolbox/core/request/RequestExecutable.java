package com.talmera.androidsdk.toolbox.core.request;

import android.util.Log;

import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper class to handle the execution of requests.
 */
@SuppressWarnings("rawtypes")
public class RequestExecutable {

    private static final String logTag = RequestExecutable.class.getCanonicalName();

    /* package */ final com.octo.android.robospice.request.SpiceRequest<?> request;
    private final SpiceRequest<?> pendingRequest;
    private List<ExecutableParam<?>> extras;

    private DaisySpiceManager executor;
    private boolean running = false;

    public RequestExecutable(SpiceRequest<?> pending) {
        this.request = pending.getCacheProcessor();
        this.pendingRequest = pending;
    }

    /**
     * Executes the request, applying any extras to the given manager first.
     */
    @SuppressWarnings("unchecked")
    public final RequestExecutable execute(final DaisySpiceManager executor) {
        this.executor = executor;

        // An executable runs at most once; running is set only after a successful dispatch, so a
        // throw before that leaves it runnable.
        if (running) {
            throw new IllegalStateException("Cannot invoke run() on an already running object.");
        }

        Log.d(logTag, "DaisySpiceExecutable executing for: " + request);

        // Extras are applied before the request is dispatched so they take effect for this
        // execution.
        applyExtras(executor);

        // Routes through the shared manager so the request is queued, sent or failed according to
        // network and token state, rather than going straight to the spice manager.
        RequestManager.getInstance().executeOrQueueRequest(pendingRequest, executor);
        running = true;
        return this;
    }

    public final RequestExecutable executeOffline(final DaisySpiceManager executor) {
        this.executor = executor;

        if (running) {
            throw new IllegalStateException("Cannot invoke runOffline() on an already running object.");
        }

        Log.d(logTag, "DaisySpiceExecutable executing for: " + request);

        applyExtras(executor);

        // Offline execution hands the request straight to the spice manager and skips the
        // manager's network and token checks.
        executor.execute(request, pendingRequest.getListener());

        running = true;

        return this;
    }

    /**
     * Extras are kept in insertion order and applied in that order; a null value names the type
     * alone.
     */
    public final <T> RequestExecutable addExtra(Class<T> key, Object value) {
        if (this.extras == null) {
            this.extras = new ArrayList<ExecutableParam<?>>();
        }

        this.extras.add(new ExecutableParam(this, key, value));

        return this;
    }

    /**
     * The forms callers use for execute (bindTo to withSpiceManager) and, on requests of the local
     * media API, for executeOffline (submit to executeLocally).
     */
    public final RequestExecutable bindTo(final DaisySpiceManager executor) {
        return execute(executor);
    }

    public final RequestExecutable attach(final DaisySpiceManager executor) {
        return execute(executor);
    }

    public final RequestExecutable attachTo(final DaisySpiceManager executor) {
        return execute(executor);
    }

    public final RequestExecutable executeCached(final DaisySpiceManager executor) {
        return execute(executor);
    }

    public final RequestExecutable executeWith(final DaisySpiceManager executor) {
        return execute(executor);
    }

    public final RequestExecutable setRequestHandler(final DaisySpiceManager executor) {
        return execute(executor);
    }

    public final RequestExecutable withSpiceManager(final DaisySpiceManager executor) {
        return execute(executor);
    }

    public final RequestExecutable submit(final DaisySpiceManager executor) {
        return executeOffline(executor);
    }

    public final RequestExecutable enqueue(final DaisySpiceManager executor) {
        return executeOffline(executor);
    }

    public final RequestExecutable executeLocal(final DaisySpiceManager executor) {
        return executeOffline(executor);
    }

    public final RequestExecutable executeLocally(final DaisySpiceManager executor) {
        return executeOffline(executor);
    }

    /**
     * Cancels the underlying processor only once, since an already cancelled request is skipped.
     */
    public void cancel() {
        if (null != this.request && !this.request.isCancelled()) {
            this.request.cancel();
        }
    }

    /**
     * Each extra names cached data that this request makes stale: a null value removes every
     * cached entry of the type, a value removes the entry under that cache key.
     */
    private void applyExtras(DaisySpiceManager executor) {
        if (this.extras != null) {
            for (ExecutableParam<?> it : this.extras) {
                if (it.getValue() == null) {
                    executor.removeDataFromCache(it.getType());
                } else {
                    executor.removeDataFromCache(it.getType(), it.getValue());
                }
            }
        }
    }
}
