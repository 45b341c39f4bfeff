/*
 * Signs user demo in with a password grant against a server whose access tokens last ten seconds.
 * It then lets the token reach its refresh point and checks that the next request succeeds. setUp
 * sets the ten-second lifetime, and tearDown puts it back to 3600 before stopping the server, so
 * later tests are not left with short tokens. After the grant, the test repeats the app's own
 * steps to install the account, sleeps until the refresh point and fetches the user. The access
 * token in PreferencesStore must have changed, the refresh token must not, and no logout may be
 * counted.
 */
package com.talmera.androidsdk.toolbox.core.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.talmera.androidsdk.SdkServer;
import com.talmera.androidsdk.SdkServer.Result;
import com.talmera.androidsdk.SdkTestApplication;
import com.talmera.androidsdk.model.Account;
import com.talmera.androidsdk.model.AccountSingleResponse;
import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.model.SingleUserResponse;
import com.talmera.androidsdk.services.ServiceLocator;
import com.talmera.androidsdk.toolbox.core.auth.AuthApi;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.talmera.androidsdk.toolbox.core.user.UserApi;
import com.talmera.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SdkTestApplication.class)
public class TokenGrantTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = SdkServer.start();
        server.setAccessTokenLifetimeSeconds(10);
    }

    @After
    public void tearDown() {
        server.setAccessTokenLifetimeSeconds(3600);
        SdkServer.stop();
    }

    @Test
    public void passwordGrantThenRefreshBeforeExpiry() {
        DaisyUser user = new DaisyUser();
        user.setUserName("demo");
        UserTokens tokens = new UserTokens();
        tokens.setTokenType(UserTokens.TokenType.PASSWORD);
        tokens.setPassword("demo1234");

        Result<AccountSingleResponse> grant = new Result<AccountSingleResponse>();
        ServiceLocator.getInstance().get(AuthApi.class).grantToken(user, tokens, grant, "device-1")
                .execute(ServiceLocator.getInstance().get(DaisyCoreApi.class).getSpiceManager());
        SdkServer.await(grant);
        assertNull(grant.error);
        Account account = grant.value.getData();
        // The granted account must belong to the server's demo user.
        assertEquals(server.findUserId("demo"), account.getUserId());

        // What the app's TokenGrantHandler does with the account.
        RequestManager.getInstance().setTokenExpired(false);
        ServiceLocator.getInstance().get(UserApi.class).setAccount(account);
        // The expiry passed here is in epoch seconds, the unit sleepUntil also takes, and the
        // margin read back through getAuthRefreshAt below follows from it.
        RequestManager.getInstance().setAuthTokenMargin(account.getExpiresAt());
        // Read right after setAccount and before any request, so it holds the granted token; the
        // last checks compare against it.
        String granted = PreferencesStore.getDaisyAccessToken();
        assertEquals(account.getApiToken(), granted);

        // Ten-second tokens get an eight-second margin: two seconds on, the token is still valid
        // but due for renewal, so the next request waits for a refresh and then goes out.
        sleepUntil(account.getExpiresAt() - PreferencesStore.getAuthRefreshAt());
        Result<SingleUserResponse> next = new Result<SingleUserResponse>();
        ServiceLocator.getInstance().get(com.talmera.androidsdk.toolbox.core.userapi.UserApi.class)
                .getUser(account.getUserId(), next, "fetch_user_" + account.getUserId())
                .execute(ServiceLocator.getInstance().get(DaisyCoreApi.class).getSpiceManager());
        SdkServer.await(next);

        assertNull(next.error);
        assertEquals("demo", next.value.getData().getUsername());
        // A new access token but the same refresh token: the renewal kept the refresh token from
        // the grant.
        assertFalse(granted.equals(PreferencesStore.getDaisyAccessToken()));
        assertEquals(account.getRefreshToken(), PreferencesStore.getDaisyRefreshToken());
        assertEquals(0, ((SdkTestApplication) org.robolectric.RuntimeEnvironment.getApplication()).logouts);
    }

    /**
     * Turns the epoch second into milliseconds and subtracts the current time. For example, a
     * target of 1,000,002 s at 1,000,000,500 ms waits 1,500 ms, and a target already passed
     * returns at once. An interrupt becomes an AssertionError, so the test fails instead of going
     * on early.
     */
    private static void sleepUntil(long epochSeconds) {
        long wait = epochSeconds * 1000 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
