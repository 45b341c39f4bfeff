package com.talmera.android.client.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.navigation.menu.NavItem;
import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.toolbox.core.models.login.UserTokens;
import com.talmera.stubs.server.ApiServer;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The launcher routes by the stored login: to the login screen without a token, to the main
 * screen once the app's own login has stored the account of an onboarded user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainActivityTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
        AppHost.pointServerSettings(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void withoutTokenOpensLogin() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = AppHost.runUntilActivityStarted(2000);
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void afterLoginOpensMainWithTheNonSubscriberDrawer() throws Exception {
        onboardedUserOnServer("ada", "secret-pw");

        // Log in through the app's own login code, as the login form does.
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = (LoginActivity) AppHost.launch(AppHost.runUntilActivityStarted(2000));
        DaisyUser user = new DaisyUser();
        user.setUserName("ada");
        UserTokens tokens = new UserTokens(UserTokens.TokenType.PASSWORD);
        tokens.setPassword("secret-pw");
        login.grantTokens(user, tokens);
        Intent afterLogin = AppHost.runUntilActivityStarted(10000);
        assertEquals(MainBeatsActivity.class.getName(), afterLogin.getComponent().getClassName());

        // The launcher now goes straight to the main screen.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = AppHost.runUntilActivityStarted(2000);
        assertEquals(MainBeatsActivity.class.getName(), next.getComponent().getClassName());

        // The server's user is unpaid, so once the subscription is fetched the drawer offers
        // the upgrade row as well.
        MainBeatsActivity main = (MainBeatsActivity) AppHost.launch(next);
        AppHost.run(3000);
        ListAdapter drawer = ((ListView) main.findViewById(R.id.left_drawer)).getAdapter();
        assertEquals(NavItem.allItems.length, drawer.getCount());
        View last = drawer.getView(drawer.getCount() - 1, null, null);
        assertNotNull(last.findViewById(R.id.btn_subscribe_now));
    }

    /** Signs a user up on the replacement server and completes their onboarding there. */
    private void onboardedUserOnServer(String username, String password) throws IOException {
        post("/api/users", null, "username=" + enc(username) + "&email=" + enc(username + "@example.org")
                + "&full_name=" + enc("Ada Test") + "&gender=female&birthdate=1990-01-01&password=" + enc(password));
        String grant = post("/api/auth/tokens", null, "login=" + enc(username) + "&password=" + enc(password));
        String token = JsonParser.parseString(grant).getAsJsonObject()
                .getAsJsonObject("data").get("api_token").getAsString();
        String userId = server.findUserId(username);
        post("/api/users/" + userId + "/onboarding", token, "{\"objects\":{}}");
    }

    private String post(String path, String token, String body) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type",
                body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
        if (token != null) {
            http.setRequestProperty("Authorization", "Bearer " + token);
        }
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(path, 200, http.getResponseCode());
        try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    private static String enc(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
