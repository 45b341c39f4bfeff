/*
 * Watches the Twitter link state for the settings screen and navigates up once the account becomes
 * unlinked. Any other new state does nothing, and the previous state is not read.
 */
package com.talmera.android.client.settings.fragments;

import com.talmera.android.client.facebook.TwitterLinkListener;
import com.talmera.android.client.facebook.TwitterLinkState;

class TwitterLinkStateListener implements TwitterLinkListener {
    final TwitterSettingsFragment fragment;

    TwitterLinkStateListener(TwitterSettingsFragment host) {
        this.fragment = host;
    }

    @Override
    public void onStateChanged(TwitterLinkState oldState, TwitterLinkState linkState) {
        switch (linkState) {
            case UNLINKED:
                fragment.navigateUp();
                break;
        }
    }
}
