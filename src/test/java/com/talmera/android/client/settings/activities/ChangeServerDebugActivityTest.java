/*
 * Starts a second stub server for each test alongside the inherited one, signs in against the
 * first, then uses the debug screen to point the app at the second server's port. After the save,
 * the test checks that the login screen starts with the task cleared and that the service config
 * and stored token have changed. It then checks that a fresh sign-in's token works on the new
 * server but not the old. The second server is stopped after each test.
 */
package com.talmera.android.client.settings.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.talmera.android.client.AppHost;
import com.talmera.android.client.R;
import com.talmera.android.client.SignedInHost;
import com.talmera.android.client.login.activities.LoginActivity;
import com.talmera.androidsdk.toolbox.core.DaisyServiceModule;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The debug change-server screen: it shows the server in use and, saved with another server of
 * this machine, wipes the stored login and returns to the login screen; the next sign-in is the new
 * server's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChangeServerDebugActivityTest extends AppHost {

    /**
     * A second stub server on its own port, separate from the inherited server; it lives for one
     * test only.
     */
    private ApiServer other;

    @Before
    public void setUp() {
        other = AppHost.startServer();
    }

    @After
    public void tearDown() {
        // Runs even when the test fails, so the second server never outlives its test.
        other.stop();
    }

    @Test
    public void movesTheAppToAnotherLocalServer() throws Exception {
        SignedInHost.signInDemo();
        ChangeServerDebugActivity screen = Robolectric.buildActivity(ChangeServerDebugActivity.class).setup().get();
        EditText host = (EditText) screen.findViewById(R.id.debug_change_server_host);
        EditText port = (EditText) screen.findViewById(R.id.debug_change_server_port);
        // Host and port show the loopback address and the inherited server's port, which is the
        // configuration the first sign-in used.
        assertEquals("127.0.0.1", host.getText().toString());
        assertEquals(Integer.toString(server.getPort()), port.getText().toString());

        // Only the port changes; both servers listen on the same host.
        port.setText(Integer.toString(other.getPort()));
        screen.findViewById(R.id.debug_change_server_save).performClick();
        // Waits up to 2 seconds for the save to start the next activity and returns its intent.
        Intent login = AppHost.runUntilActivityStarted(2000);

        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The set FLAG_ACTIVITY_CLEAR_TASK means the login screen replaces the existing task
        // rather than stacking on top of it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(other.getPort(), DaisyServiceModule.getConfig().getPort());
        assertEquals("", PreferencesStore.getDaisyToken());

        // Signing in again, the app's token is one that the new server issued.
        SignedInHost.signInDemo();
        // Built with the first server's id for demo, so both checks pass only if the second server
        // knows demo under the same id.
        String me = "/api/users/" + server.findUserId("demo");
        // The new server accepts the request and the old one answers 401, which is how the test
        // tells which server issued the token.
        assertEquals(200, SignedInHost.get(other, me).get("http_status").getAsInt());
        assertEquals(401, SignedInHost.get(server, me).get("http_status").getAsInt());
    }
}
