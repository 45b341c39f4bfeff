/*
 * Adds no behavior: the task and the listener go unchanged to the two-argument SpiceRequest
 * constructor.
 */
package com.talmera.androidsdk.toolbox.core.request;

/**
 * A {@link SpiceRequest} that runs a local task and reports to the given listener.
 */
public class TaskRequest<T> extends SpiceRequest<T> {

    public TaskRequest(com.octo.android.robospice.request.SpiceRequest<T> task, RetryingRequestListener<T> listener) {
        super(task, listener);
    }
}
