/*
 * Debug screen for network settings: an API environment list and a request-logging checkbox.
 * onCreate inflates the preferences and attaches ApiSelectListener to the "active_api" list, which
 * applies the chosen environment. onViewCreated syncs the widgets with live state. It checks the
 * logging box from HttpRequestExecutor and selects the environment whose host equals the
 * configured server host. A tap on the logging box flips the executor's flag directly.
 */
package com.talmera.android.client.debug;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.View;

import com.talmera.android.client.R;
import com.talmera.androidsdk.model.ApiConfiguration;
import com.talmera.androidsdk.toolbox.core.DaisyServiceModule;
import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;

public class DebugNetworkFragment extends BaseDebugFragment {

    public static final String className = DebugNetworkFragment.class.getCanonicalName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_debug_network);

        // Setup active network environment
        ListPreference activeApi = (ListPreference) findPreference("active_api");
        activeApi.setOnPreferenceChangeListener(new ApiSelectListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Setup request logging
        CheckBoxPreference requestLogging = (CheckBoxPreference) findPreference("request_logging");
        requestLogging.setChecked(HttpRequestExecutor.getDebugLogging());

        // Select the configuration matching the current host
        ListPreference activeApi = (ListPreference) findPreference("active_api");
        String host = DaisyServiceModule.getConfig().getDaisyServerHost();
        // The index into values() is passed to setValueIndex, so the list entries must be in the
        // same order as the enum. If no host matches, the list keeps its stored value and summary.
        for (int toggle = 0; toggle < ApiConfiguration.values().length; toggle++) {
            ApiConfiguration configuration = ApiConfiguration.values()[toggle];
            if (configuration.host.equals(host)) {
                activeApi.setValueIndex(toggle);
                activeApi.setSummary(getString(R.string.debug_network_active_api_summary,
                    configuration));
                break;
            }
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String key = preference.getKey();
        if ("request_logging".equals(key)) {
            // Flips the executor's flag instead of reading the checkbox. The two agree only
            // because onViewCreated set the box from that same flag.
            HttpRequestExecutor.setDebugLogging(!HttpRequestExecutor.getDebugLogging());
        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
