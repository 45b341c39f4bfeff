/*
 * Watches the Facebook link state for the settings screen and navigates up once the account
 * becomes unlinked. Any other new state does nothing, and the old state is not read.
 */
package com.talmera.android.client.settings.fragments;

import com.talmera.android.client.facebook.LinkState;
import com.talmera.android.client.facebook.LinkStateListener;

class FacebookLinkStateListener implements LinkStateListener {
    final FacebookSettingsFragment fragment;

    FacebookLinkStateListener(FacebookSettingsFragment host) {
        this.fragment = host;
    }

    @Override
    public void onLinkStateChanged(LinkState oldState, LinkState linkState) {
        switch (linkState) {
            case UNLINKED:
                fragment.navigateUp();
                break;
        }
    }
}
