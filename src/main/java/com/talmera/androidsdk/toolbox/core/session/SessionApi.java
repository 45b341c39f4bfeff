package com.talmera.androidsdk.toolbox.core.session;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.model.ClientAppInfo;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.listeners.session.SessionListener;

/**
 * API for handling user session with api
 */
public interface SessionApi extends Api {

    /**
     * Invoke the session init endpoint for the client app
     *
     * @param clientAppInfo details of device with which an account must be authenticated.
     * @return the operation to be executed
     */
    public RequestExecutable registerSession(ClientAppInfo clientAppInfo, SessionListener listener);

    /**
     * Removes the sticky session data broadcast
     */
    public void unregisterSession();



}
