/*
 * Sets up the SDK for tests in place of the app's own Application. onCreate configures the SDK,
 * clears any session and queued requests, and makes this object the Refreshable the request
 * manager calls. It also installs an error handler and connectivity callbacks. Errors and refresh
 * calls are recorded in public fields, so tests can assert on them.
 */
package com.talmera.androidsdk;

import android.app.Application;

import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.toolbox.core.DaisyServiceModule;
import com.talmera.androidsdk.toolbox.core.DefaultDaisyConfig;
import com.talmera.androidsdk.toolbox.core.Refreshable;
import com.talmera.androidsdk.toolbox.core.request.RequestErrorHandler;
import com.talmera.androidsdk.toolbox.core.request.RequestManager;
import com.talmera.androidsdk.toolbox.core.session.SessionApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.talmera.androidsdk.toolbox.core.spice.NetworkConnectivityCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * Test Application (the app's own BeatsApplication does not compile yet): it sets the SDK up with
 * the SDK calls of BeatsApplication.onCreate, in the same order. The session request that ends that
 * sequence is sent by the tests once the config points at the replacement server.
 */
public class SdkTestApplication extends Application implements Refreshable {

    /** API errors the SDK handed to the app's error handler. */
    public final List<ApiException> errors = new ArrayList<ApiException>();
    /** How often the SDK told the app to log out. */
    public int logouts;

    @Override
    public void onCreate() {
        super.onCreate();
        // The config must exist before the registry lookups below; SdkServer.start later
        // overwrites its hosts and ports.
        DaisyServiceModule.init(new DefaultDaisyConfig(this, false));
        // With any stored session dropped, a test's session comes only from the request
        // SdkServer.start sends.
        ApiRegistryProvider.getRegistry().getApi(SessionApi.class).unregisterSession();
        // With this object as the Refreshable, each refresh call from the request manager adds one
        // to logouts.
        RequestManager.getInstance().setRefreshable(this);
        // RequestManager is a singleton that outlives a test's application, so its queue is
        // emptied here.
        RequestManager.getInstance().clearQueue();
        DaisyCoreApi api = ApiRegistryProvider.getRegistry().getApi(DaisyCoreApi.class);
        api.setErrorHandler(new RequestErrorHandler() {
            @Override
            public void onError(ApiException exception) {
                // Errors are only collected, never shown or retried.
                errors.add(exception);
            }

            // Retry requests are ignored, so a retry the SDK asks for does not happen in these
            // tests.
            @Override
            public void onRetryRequired() {
            }
        });
        // The anonymous subclass overrides nothing and keeps the callbacks' default behaviour.
        api.setConnectivityCallbacks(new NetworkConnectivityCallbacks() {
        });
    }

    @Override
    public void refresh() {
        logouts++;
    }
}
