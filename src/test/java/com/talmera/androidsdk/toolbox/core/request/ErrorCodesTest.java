/*
 * Checks how the SDK reacts to server error codes, using a local ApiServer whose state the tests
 * change directly. The test application counts logouts and records the errors reported to it. The
 * tests force token expiry on the server, send a request without a user token, and ask for audio
 * before and after a subscription is activated. The last test runs a hand-made request that always
 * throws under the SDK's backoff retry policy and counts the attempts.
 */
package com.talmera.androidsdk.toolbox.core.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.talmera.androidsdk.ApiErrorCode;
import com.talmera.androidsdk.SdkServer;
import com.talmera.androidsdk.SdkServer.Result;
import com.talmera.androidsdk.SdkTestApplication;
import com.talmera.androidsdk.model.Account;
import com.talmera.androidsdk.model.PlaybackMetadataSingleResponse;
import com.talmera.androidsdk.model.SingleSubscriptionResponse;
import com.talmera.androidsdk.model.SingleUserResponse;
import com.talmera.androidsdk.services.ServiceLocator;
import com.talmera.androidsdk.toolbox.core.playback.PlaybackApi;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.requestparams.StreamParams;
import com.talmera.androidsdk.toolbox.core.retry.BackoffRetryPolicy;
import com.talmera.androidsdk.toolbox.core.userapi.UserApi;
import com.octo.android.robospice.request.SpiceRequest;
import com.talmera.stubs.server.ApiServer;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The server's error codes that make the SDK refresh the token, log the app out, or report a
 * missing subscription to the app (limited mode); a request that fails on its way is tried twice
 * more.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SdkTestApplication.class)
public class ErrorCodesTest {

    /**
     * The server is kept from start() so tests can expire tokens, look up users and activate
     * subscriptions on the running instance.
     */
    private ApiServer server;
    /**
     * The application object is cast to the test type so logouts and reported errors can be read
     * after each request.
     */
    private SdkTestApplication app;

    @Before
    public void setUp() {
        server = SdkServer.start();
        app = (SdkTestApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        SdkServer.stop();
    }

    @Test
    public void expiredTokenIsRefreshed() {
        Account account = SdkServer.signIn("demo", "demo1234");
        server.expireAccessTokens(account.getUserId());

        // The first call must fail with the expired token, because that failure is what makes the
        // SDK renew it; the second call, with a different cache suffix, has to come after it.
        Result<SingleUserResponse> failed = fetchUser(account.getUserId(), "a");
        assertNotNull(failed.error);
        // 401 OAuthTokenExpired: the SDK renews the token, and the next request goes through.
        Result<SingleUserResponse> next = fetchUser(account.getUserId(), "b");
        assertNull(next.error);
        // The stored access token differs from the one returned at sign-in, which shows a new
        // token was saved.
        assertFalse(account.getApiToken().equals(PreferencesStore.getDaisyAccessToken()));
        // No logout is counted, so an expired token is recovered from rather than ending the
        // session.
        assertEquals(0, app.logouts);
    }

    @Test
    public void notAuthorizedLogsOut() {
        // No user token: the request goes out with the app token and the server answers 401
        // NotAuthorized.
        Result<SingleSubscriptionResponse> result = new Result<SingleSubscriptionResponse>();
        ServiceLocator.getInstance().get(UserApi.class).getSubscription(server.findUserId("demo"), result)
                .execute(SdkServer.spiceManager());
        SdkServer.await(result);
        assertNotNull(result.error);
        // The single 401 leads to exactly one logout.
        assertEquals(1, app.logouts);
    }

    @Test
    public void noSubscriptionIsReportedToTheApp() {
        Account account = SdkServer.signIn("demo", "demo1234");

        Result<PlaybackMetadataSingleResponse> refused = fetchAudio();
        assertNotNull(refused.error);
        // The most recent recorded error is checked, so errors recorded earlier in the run do not
        // affect the assertion.
        assertEquals(ApiErrorCode.API_NO_SUBSCRIPTION, app.errors.get(app.errors.size() - 1).getCode());

        // Once the subscription is active on the server, the same request succeeds and returns a
        // stream location.
        server.activateSubscription(account.getUserId());
        Result<PlaybackMetadataSingleResponse> played = fetchAudio();
        assertNull(played.error);
        assertNotNull(played.value.getData().getLocation());
    }

    @Test
    public void networkFailureIsTriedTwiceMore() {
        final AtomicInteger tries = new AtomicInteger();
        SpiceRequest<String> dropped = new SpiceRequest<String>(String.class) {
            @Override
            public String loadDataFromNetwork() throws IOException {
                // Each attempt is counted before it throws, so every try fails and only the retry
                // policy decides how many tries happen.
                tries.incrementAndGet();
                throw new IOException("connection reset");
            }
        };
        // The SDK's requests retry with this policy: after 500 ms, then after 1 s.
        dropped.setRetryPolicy(new BackoffRetryPolicy());
        Result<String> result = new Result<String>();
        SdkServer.spiceManager().execute(dropped, result);
        SdkServer.await(result);
        assertNotNull(result.error);
        // Three tries means the first attempt plus the policy's two retries.
        assertEquals(3, tries.get());
    }

    /**
     * cacheSuffix is passed straight to getUser; the token test gives its two calls different
     * values.
     */
    private Result<SingleUserResponse> fetchUser(String userId, String cacheSuffix) {
        Result<SingleUserResponse> result = new Result<SingleUserResponse>();
        ServiceLocator.getInstance().get(UserApi.class).getUser(userId, result, cacheSuffix)
                .execute(SdkServer.spiceManager());
        return SdkServer.await(result);
    }

    private Result<PlaybackMetadataSingleResponse> fetchAudio() {
        Result<PlaybackMetadataSingleResponse> result = new Result<PlaybackMetadataSingleResponse>();
        // This request is not passed to execute, unlike in fetchUser; await relies on
        // fetchPlaybackMetadata starting it.
        ServiceLocator.getInstance().get(PlaybackApi.class).fetchPlaybackMetadata(new StreamParams("tr1"), result, true);
        return SdkServer.await(result);
    }
}
