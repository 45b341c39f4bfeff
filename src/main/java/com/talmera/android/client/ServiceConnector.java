package com.talmera.android.client;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A class for handling the binding and unbinding of {@link Service} objects and delivering
 * the bound object to callbacks in a safe way.
 * @param <S> the service type
 * @param <B> the binder type
 */
public abstract class ServiceConnector<S extends Service, B> {

    /**
     * Uses the fully qualified class name as the log tag.
     */
    private static final String TAG = ServiceConnector.class.getName();

    private Context context;
    private ServiceConnection connection = new ServiceConnectionHandler(this);

    B binder;
    /**
     * Created on the constructing thread, so callbacks run on that thread's looper.
     */
    Handler handler = new Handler();
    /**
     * Insertion order is kept, and adding the same listener twice has no effect.
     */
    final Set<ServiceListener<B>> listeners = new LinkedHashSet<ServiceListener<B>>();
    /**
     * Callbacks are held weakly, so a caller that is collected before connection is silently
     * dropped.
     */
    final Queue<WeakReference<ServiceCallback<B>>> pendingCallbacks = new ConcurrentLinkedQueue<WeakReference<ServiceCallback<B>>>();

    public ServiceConnector(Context context) {
        this.context = context;
    }

    protected abstract Class<S> getServiceClass();

    /**
     * BIND_AUTO_CREATE starts the service if it is not already running.
     */
    public void bindService() {
        Intent intent = new Intent(context, getServiceClass());
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService() {
        context.unbindService(connection);
    }

    @SuppressWarnings("unused")
    public void addListener(ServiceListener<B> listener) {
        listeners.add(listener);
    }

    @SuppressWarnings("unused")
    public void runWhenConnected(ServiceCallback<B> callback) {
        // When already bound, the callback is still posted through the handler rather than run
        // inline.
        if (null != binder) {
            dispatchCallback(callback);
        } else {
            // Queued until onServiceConnected drains the queue.
            pendingCallbacks.offer(new WeakReference<ServiceCallback<B>>(callback));
        }
    }

    /**
     * Returns the connected binder object.
     * @return the binder, or null when not connected.
     */
    @SuppressWarnings("unused")
    public B getService() {
        return binder;
    }

    /**
     * Removes a pending callback from the queue.
     * @param callback the callback
     */
    @SuppressWarnings("unused")
    public void removePendingCallback(ServiceCallback<B> callback) {
        // The queue holds weak references, so match on the referenced callback
        for (Iterator<WeakReference<ServiceCallback<B>>> iterator = pendingCallbacks.iterator(); iterator.hasNext();) {
            // Matches by identity, and removes every matching entry.
            if (iterator.next().get() == callback) {
                iterator.remove();
            }
        }
    }

    /**
     * Posting defers the call, so the binder is read when it runs and may be null by then.
     */
    final void dispatchCallback(ServiceCallback<B> callback) {
        handler.post(new ServiceCallbackRunner(this, callback));
    }
}
