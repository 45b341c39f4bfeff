/*
 * Persists the user's offline switch choice and asks the application to refresh its session when
 * the fragment is hosted in the main activity. It then enables or disables the account preferences
 * to match.
 */
package com.talmera.android.client.settings.fragments;

import android.app.Activity;
import android.widget.CompoundButton;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;

class OfflineModeToggleListener implements CompoundButton.OnCheckedChangeListener {

    final GeneralSettingsFragment fragment;

    OfflineModeToggleListener(GeneralSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isOffline) {
        AppPreferences.setOfflineMode(Boolean.valueOf(isOffline));
        final Activity activity = fragment.getActivity();
        // A detached fragment returns null from getActivity, which fails the instanceof check, so
        // the session refresh is skipped.
        if (activity instanceof MainBeatsActivity) {
            ((BeatsApplication)activity.getApplication()).refreshSession();
        }
        fragment.setLoadingState(isOffline);
    }

}
