/*
 * Loads resources under a plain Application and reads them through the SDK's literal id classes
 * ResourceIds, ConfigResourceIds and ActionBarIds. Each assertion compares a value read by a
 * literal id either with a fixed value or with the same value read through a generated R class. A
 * literal id that drifts from the resources therefore fails here.
 */
package com.talmera.androidsdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The SDK reads the app's server settings through the literal ids it holds; they must name the
 * app's own resources, and the app's generated R must agree with them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {

    @Test
    public void literalIdsReadTheAppsServerSettings() {
        Application app = RuntimeEnvironment.getApplication();
        Resources res = app.getResources();

        assertEquals("http", app.getString(ResourceIds.daisy_server_protocol));
        assertEquals("localhost", app.getString(ResourceIds.daisy_server_host));
        // app_token is compared across the two R classes instead of with a fixed string, so its
        // value never appears in the test.
        assertEquals(res.getString(com.talmera.android.client.R.string.app_token), app.getString(ResourceIds.app_token));
        assertEquals(8088, res.getInteger(ConfigResourceIds.daisy_server_port));
        assertEquals(res.getInteger(R.integer.api_connectivity_short_time),
                res.getInteger(ConfigResourceIds.api_connectivity_short_time));
        // Here the two ids themselves must be equal, not only the values they name.
        assertEquals(R.integer.log_event_interval, ConfigResourceIds.log_event_interval);
        assertEquals(true, res.getBoolean(ActionBarIds.log_event_data));
        // The entry name shows the literal id names the resource it is called after, not some
        // other one holding the same text.
        assertEquals("daisy_server_host", res.getResourceEntryName(ResourceIds.daisy_server_host));
    }
}
