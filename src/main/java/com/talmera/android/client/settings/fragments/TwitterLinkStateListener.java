package com.talmera.android.client.settings.fragments;

import com.talmera.android.client.facebook.LinkStateListener2;
import com.talmera.android.client.facebook.LinkState2;

/**
 * Goes back out of the Twitter settings once the state becomes UNLINKED; other states are ignored.
 */
class TwitterLinkStateListener implements LinkStateListener2 {
    final TwitterSettingsFragment fragment;

    TwitterLinkStateListener(TwitterSettingsFragment host) {
        this.fragment = host;
    }

    @Override
    public void onStateChanged(LinkState2 oldState, LinkState2 linkState) {
        switch (linkState) {
            case UNLINKED:
                fragment.navigateUp();
                break;
        }
    }
}
