/*
 * Applies the API environment chosen in a list preference. It finds the ApiConfiguration whose
 * enum name equals the chosen value, copies its token, server, high-load and image hosts and ports
 * into the shared DaisyConfig, and shows the choice in the preference summary. It then saves the
 * name through PreferencesStore. The owning DebugNetworkFragment is used only to format the
 * summary string.
 */
package com.talmera.android.client.debug;

import android.preference.Preference;

import com.talmera.android.client.R;
import com.talmera.androidsdk.model.ApiConfiguration;
import com.talmera.androidsdk.toolbox.core.DaisyConfig;
import com.talmera.androidsdk.toolbox.core.DaisyServiceModule;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

class ApiSelectListener implements Preference.OnPreferenceChangeListener {

    final DebugNetworkFragment fragment;

    ApiSelectListener(DebugNetworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // Matches on the enum name, so newValue must be the entry value string. A value that
        // matches nothing changes nothing but still returns true below.
        for (ApiConfiguration configuration : ApiConfiguration.values()) {
            if (configuration.name().equals(newValue)) {
                DaisyConfig config = DaisyServiceModule.getConfig();
                config.setAppToken(configuration.key);
                config.setDaisyServerHost(configuration.host);
                config.setDaisyServerPort(configuration.port);
                config.setHighloadServerHost(configuration.urHost);
                config.setHighloadServerPort(configuration.urHostPort);
                config.setImageHost(configuration.imageHost);
                config.setImageServerPort(configuration.imageHostPort);
                preference.setSummary(fragment.getString(R.string.debug_network_active_api_summary,
                    newValue));

                // Stores the enum name, the same string the loop matched on.
                PreferencesStore.setDebugNetworkConfig(configuration.name());

                break;
            }
        }

        // Return true so the preference gets saved
        return true;
    }

}
