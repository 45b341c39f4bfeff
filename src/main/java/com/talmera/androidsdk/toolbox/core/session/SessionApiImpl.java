/*
 * Starts and clears the client's session. registerSession turns app and device details into
 * request parameters and builds a synchronous JSON request on the session-init route. It then
 * executes that request right away on the spice manager taken from the registry's DaisyCoreApi.
 * unregisterSession removes the sticky session-data broadcast through the application context.
 */
package com.talmera.androidsdk.toolbox.core.session;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.model.ClientAppInfo;
import com.talmera.androidsdk.model.SessionSingleResponse;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.http.SyncJsonRequest;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.SpiceRequest;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.talmera.androidsdk.toolbox.core.listeners.session.SessionListener;

public class SessionApiImpl implements SessionApi {


    private static final String TAG = SessionApiImpl.class.getCanonicalName();
    // ------------------------------------------------------------------------
    // MEMBER VARIABLES
    // ------------------------------------------------------------------------
    private final ApiRegistry client;

    // ------------------------------------------------------------------------
    // CONSTRUCTOR
    // ------------------------------------------------------------------------
    public SessionApiImpl(ApiRegistry client)
    {
        this.client = client;
    }

    // ------------------------------------------------------------------------
    // PUBLIC METHODS
    // ------------------------------------------------------------------------

    @Override
    public RequestExecutable registerSession(ClientAppInfo clientAppInfo, SessionListener listener) {
        // A null clientAppInfo fails fast with an unchecked exception, before any parameter or
        // request is built.
        if(null==clientAppInfo)
        {
            throw new RuntimeException("Client details is null, cant proceed with registerSession");
        }


        final ApiRoute apiRoute = ApiRoute.SessionInit_daisy;
        RequestParams requestParams = buildClientParams(clientAppInfo);

        // Looks up DaisyCoreApi in the same registry to get the spice manager that runs this
        // request.
        DaisySpiceManager spiceManager = client.getApi(DaisyCoreApi.class).getSpiceManager();

        SyncJsonRequest<SessionSingleResponse> syncRequest = new SyncJsonRequest<SessionSingleResponse>(SessionSingleResponse.class, apiRoute, client, requestParams);
        syncRequest.setPriority(0);

        final SpiceRequest<?> spiceRequest = new SpiceRequest(syncRequest,listener);
        spiceRequest.setCancelled(true);
        spiceRequest.setShouldRetryOnFail(false);//downloading the session should never be retried
        // Unlike the discovery and search calls, this method executes the request itself and
        // returns the result of execute.
        final RequestExecutable executable = new RequestExecutable(spiceRequest);
        return executable.execute(spiceManager);
    }

    @Override
    public void unregisterSession() {

        // The application context comes from ApplicationHolder, so no activity is needed. The
        // Intent carries only the session-data action, which is what picks out the sticky
        // broadcast to remove.
        final Context context = ApplicationHolder.getApplication().getApplicationContext();
        context.removeStickyBroadcast(new Intent("com.talmera.androidsdk.action.session_data"));//clear data
    }

    // ------------------------------------------------------------------------
    // PRIVATE METHODS
    // ------------------------------------------------------------------------

    // build request params
    private RequestParams buildClientParams(ClientAppInfo clientAppInfo)
    {
        // Sends three fields: client_app_version and uuid from clientAppInfo, and device_name from
        // Build.MODEL. Because of that last field, the same app info yields a different
        // device_name on different hardware.
        RequestParams params = new RequestParams();
        params.addParam("client_app_version", clientAppInfo.getClientAppVersion());
        params.addParam("uuid", clientAppInfo.getUserUUID());
        params.addParam("device_name", Build.MODEL);

        return params;
    }

}
