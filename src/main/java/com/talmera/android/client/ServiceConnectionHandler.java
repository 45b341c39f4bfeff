/*
 * Receives bind results for a ServiceConnector and updates its shared fields: on connect it stores
 * the binder, notifies listeners, then drains the queued callbacks; on disconnect it clears the
 * binder, drops posted callback runs and notifies listeners.
 */
package com.talmera.android.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.lang.ref.WeakReference;

class ServiceConnectionHandler implements ServiceConnection {

    final ServiceConnector owner;

    ServiceConnectionHandler(ServiceConnector owner) {
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Stored first so listeners and the callbacks posted below see the new binder.
        owner.binder = service;
        for(Object listener : owner.listeners) {
            ((ServiceListener) listener).onServiceConnected(owner.binder);
        }
        // Callbacks whose weak reference was cleared are skipped; the rest are posted and run
        // later on the handler's thread.
        WeakReference<ServiceCallback> ref = (WeakReference<ServiceCallback>) owner.pendingCallbacks.poll();
        while(null != ref) {
            ServiceCallback callback = ref.get();
            if (null != callback) {
                owner.dispatchCallback(callback);
            }
            ref = (WeakReference<ServiceCallback>) owner.pendingCallbacks.poll();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onServiceDisconnected(ComponentName name) {
        owner.binder = null;
        owner.handler.removeCallbacksAndMessages(null);
        for(Object listener : owner.listeners) {
            ((ServiceListener) listener).onServiceDisconnected();
        }
    }
}
