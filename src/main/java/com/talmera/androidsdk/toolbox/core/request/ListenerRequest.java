/*
 * Passes a RoboSpice task and a retrying listener straight to the project's SpiceRequest
 * constructor and adds nothing.
 */
package com.talmera.androidsdk.toolbox.core.request;

/**
 * A {@link SpiceRequest} that runs a local task and reports to the given listener.
 */
public class ListenerRequest<T> extends SpiceRequest<T> {

    public ListenerRequest(com.octo.android.robospice.request.SpiceRequest<T> task, RetryingRequestListener<T> listener) {
        super(task, listener);
    }
}
