/*
 * Holds the ApiServer shared by the run, plus the helpers SDK tests use to reach it. start creates
 * the server on first use, points DaisyConfig's three host and port pairs at it, installs the
 * cache service binding and sends the session request. stop resets the spice manager and request
 * state. signIn and the tests' own requests run on spiceManager(), and await pumps the main looper
 * until a Result records success or failure. Network tests call start, or at least
 * bindCacheService, before their requests and stop afterwards.
 */
package com.talmera.androidsdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Account;
import com.talmera.androidsdk.model.AccountSingleResponse;
import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.services.ServiceLocator;
import com.talmera.androidsdk.toolbox.core.auth.AuthApi;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;
import com.talmera.androidsdk.toolbox.core.user.UserApi;
import com.talmera.androidsdk.toolbox.core.DaisyConfig;
import com.talmera.androidsdk.toolbox.core.DaisyServiceModule;
import com.talmera.androidsdk.toolbox.core.listeners.session.SessionListener;
import com.talmera.androidsdk.toolbox.core.request.RequestManager;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.request.SdkInitializer;
import com.talmera.androidsdk.toolbox.core.robospice.DaisyCacheService;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;
import com.talmera.stubs.server.ApiServer;
import com.octo.android.robospice.persistence.exception.SpiceException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test plumbing: one replacement server for the run, the SDK's config pointed at it, and the
 * manifest's DaisyCacheService made the service the SDK's spice managers bind to.
 */
public final class SdkServer {

    /**
     * Static, so one server lasts across the tests of a JVM; only start assigns it.
     */
    private static ApiServer server;

    private SdkServer() {
    }

    /**
     * Starts the server once, points the daisy, highload and image settings at it, binds the cache
     * service and opens the session as the app's start-up does.
     */
    public static ApiServer start() {
        // Only the first call creates a server; later calls reuse it and its port but redo the
        // config and binding for the current test's application.
        if (server == null) {
            // Port 0 lets the server take any free port, which getPort reports below.
            server = new ApiServer(0).start();
        }
        DaisyConfig config = DaisyServiceModule.getConfig();
        config.setProtocol("http");
        config.setHost("127.0.0.1");
        // All three pairs use the one port, so normal, highload and image requests all reach the
        // same server.
        config.setPort(server.getPort());
        config.setHighloadServerHost("127.0.0.1");
        config.setHighloadServerPort(server.getPort());
        config.setImageHost("127.0.0.1");
        config.setImageServerPort(server.getPort());
        // The binding is installed before the session request, which runs on a spice manager that
        // binds to the cache service.
        bindCacheService();
        // The last step of BeatsApplication.onCreate: POST /api/sessions.
        SdkInitializer.init(new SessionListener());
        return server;
    }

    /** Makes bindService on the test Application hand out a running DaisyCacheService. */
    public static void bindCacheService() {
        // The cast ties this method to tests configured with SdkTestApplication; any other
        // application throws ClassCastException.
        SdkTestApplication app = (SdkTestApplication) RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, DaisyCacheService.class);
        // setupService creates and starts the service, so onBind answers as it would in the app.
        DaisyCacheService service = Robolectric.setupService(DaisyCacheService.class);
        // Robolectric hands this binder to every bindService call for that component, so the SDK's
        // managers get the running service without the system starting it.
        shadowOf(app).setComponentNameAndServiceForBindService(name,
                service.onBind(new Intent(app, DaisyCacheService.class)));
    }

    /** Stops the shared spice manager and clears the request state, so the next test binds afresh. */
    public static void stop() {
        DaisySpiceManager manager = spiceManager();
        // shouldStop is called only on a started manager, so stop also works after a test that
        // never started one.
        if (manager.isStarted()) {
            manager.shouldStop();
        }
        RequestManager.getInstance().reset();
    }

    /** Signs the user in with a password grant and stores the account as the app's TokenGrantHandler does. */
    public static Account signIn(String username, String password) {
        DaisyUser user = new DaisyUser();
        user.setUserName(username);
        UserTokens tokens = new UserTokens();
        tokens.setTokenType(UserTokens.TokenType.PASSWORD);
        tokens.setPassword(password);
        Result<AccountSingleResponse> grant = new Result<AccountSingleResponse>();
        // Every sign-in in the tests uses the same device id, device-1.
        ServiceLocator.getInstance().get(AuthApi.class).grantToken(user, tokens, grant, "device-1")
                .execute(spiceManager());
        // await fails after 20 seconds without an answer, and a refused grant leaves value null,
        // so getData then throws NullPointerException.
        Account account = await(grant).value.getData();
        // The steps follow the app's order: clear the expired flag, store the account, then set
        // the token margin from the account's expiry.
        RequestManager.getInstance().setTokenExpired(false);
        ServiceLocator.getInstance().get(UserApi.class).setAccount(account);
        RequestManager.getInstance().setAuthTokenMargin(account.getExpiresAt());
        return account;
    }

    /** The spice manager the app runs its requests on. */
    public static DaisySpiceManager spiceManager() {
        // Looked up through the registry on each call, so it is whichever manager the current
        // application set up.
        return ApiRegistryProvider.getRegistry().getApi(DaisyCoreApi.class).getSpiceManager();
    }

    /** Runs the main looper until the listener has heard back, for at most 20 seconds. */
    public static <T> Result<T> await(Result<T> result) {
        // The 20-second deadline is wall-clock time; each pass idles the main looper, then sleeps
        // 10 ms so other threads can deliver.
        long end = System.currentTimeMillis() + 20000;
        while (!result.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of a silently shortened wait.
                throw new AssertionError(e);
            }
        }
        // Reaching the deadline without done fails the test rather than returning a half-filled
        // Result.
        if (!result.done) {
            throw new AssertionError("no answer from the SDK");
        }
        return result;
    }

    /** A listener as the app writes them: failures still go through RetryingRequestListener to the error handler. */
    public static class Result<T> extends RetryingRequestListener<T> {
        /**
         * Read by await's loop; volatile makes a write from any thread visible there.
         */
        public volatile boolean done;
        /**
         * Set only on success, so it stays null after a failure.
         */
        public T value;
        /**
         * Set only on failure, so it stays null after a success.
         */
        public SpiceException error;

        @Override
        public void onRequestSuccess(T value) {
            this.value = value;
            // done is written after value, so once await sees done it also sees the value.
            done = true;
        }

        @Override
        public void onRequestFailure(SpiceException error) {
            this.error = error;
            // Whatever the superclass does with the failure is finished before done is set and
            // await returns.
            super.onRequestFailure(error);
            done = true;
        }
    }
}
