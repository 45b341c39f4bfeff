/*
 * Opens the debug activity straight on the network fragment and picks STAGE from the active API
 * list. It then checks the live server configuration and the stored environment name. Next it taps
 * the logging row and checks that the flag changed. The server settings are restored in a finally
 * block, so they are reset even when one of the environment assertions fails.
 */
package com.talmera.android.client.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import com.talmera.android.client.AppHost;
import com.talmera.androidsdk.model.ApiConfiguration;
import com.talmera.androidsdk.toolbox.core.DaisyServiceModule;
import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The debug network screen: picking an environment switches the live server settings and stores
 * its name; the logging row flips request logging. The test points the settings back at the
 * replacement server straight after the pick.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DebugNetworkFragmentTest extends AppHost {

    @Test
    public void picksEnvironmentAndTogglesLogging() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class);
        // EXTRA_SHOW_FRAGMENT makes the PreferenceActivity show that fragment at once instead of
        // its list of headers.
        intent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, DebugNetworkFragment.className);
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
        AppHost.run(300);
        // Index 0 relies on the network fragment being the only fragment the activity's manager
        // holds.
        DebugNetworkFragment fragment = (DebugNetworkFragment) activity.getFragmentManager().getFragments().get(0);
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);

        ListPreference activeApi = (ListPreference) fragment.findPreference("active_api");
        clickRow(list, activeApi);
        AppHost.run(300);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        int stage = ApiConfiguration.STAGE.ordinal();
        // Position and id are both the enum's ordinal, so the picker's rows must follow
        // ApiConfiguration's declaration order; if STAGE's row sat elsewhere, another environment
        // would be picked and the host checks would fail.
        picker.getListView().performItemClick(null, stage, stage);
        AppHost.run(300);
        try {
            assertEquals(ApiConfiguration.STAGE.host, DaisyServiceModule.getConfig().getDaisyServerHost());
            assertEquals(ApiConfiguration.STAGE.urHost, DaisyServiceModule.getConfig().getHighloadServerHost());
            assertEquals("STAGE", PreferencesStore.getDebugNetworkConfig());
        } finally {
            // Back to this machine's server at once: nothing in this run is to reach the picked hosts.
            AppHost.pointServerSettings(server);
        }

        // The flag is read before the tap and only a change is asserted, so the test passes
        // whichever way logging starts.
        boolean logging = HttpRequestExecutor.getDebugLogging();
        clickRow(list, fragment.findPreference("request_logging"));
        assertNotEquals(logging, HttpRequestExecutor.getDebugLogging());
    }

    /**
     * Taps a preference's row as a user would: it finds the row whose adapter item is that very
     * Preference object, compared by identity, builds the row's view and clicks it. It fails with
     * the preference's key when no row holds it.
     */
    private static void clickRow(ListView list, android.preference.Preference preference) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no row for " + preference.getKey());
    }
}
