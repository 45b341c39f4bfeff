/*
 * The core SDK API. It holds the shared error handler, the spice manager that runs requests, and
 * the network connectivity callbacks.
 */
package com.talmera.androidsdk.toolbox.core.spice;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.toolbox.core.request.RequestErrorHandler;

public interface DaisyCoreApi extends Api {
    /**
     * The handler must be set before getErrorHandler() is called in the implementation shown here.
     */
    public void setErrorHandler(RequestErrorHandler errorHandler);
    public RequestErrorHandler getErrorHandler();
    public DaisySpiceManager getSpiceManager();
    public void setConnectivityCallbacks(NetworkConnectivityCallbacks callback);
    public NetworkConnectivityCallbacks getConnectivityCallbacks();
}
