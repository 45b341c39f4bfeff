/*
 * Relays application-wide offline-mode changes to the settings screen. The offline switch mirrors
 * the new value, and the account-related entries are disabled while offline and re-enabled
 * otherwise.
 */
package com.talmera.android.client.settings.fragments;

import com.talmera.android.client.home.callback.LoadStateListener;

class FragmentOfflineModeObserver implements LoadStateListener {

    final GeneralSettingsFragment fragment;

    FragmentOfflineModeObserver(GeneralSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(boolean isOffline) {
        fragment.offlinePreference.setSwitchChecked(isOffline);
        fragment.setLoadingState(isOffline);
    }
}
