/*
 * Runnable the connector posts to its handler; on run it passes the connector's binder, read at
 * that moment, to one callback.
 */
package com.talmera.android.client;

class ServiceCallbackRunner implements Runnable {

    final ServiceConnector owner;
    final ServiceCallback callback;

    ServiceCallbackRunner(ServiceConnector owner, ServiceCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        callback.onResult(owner.binder);
    }
}
