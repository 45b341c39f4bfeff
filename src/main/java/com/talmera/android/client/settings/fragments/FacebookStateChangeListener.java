/*
 * Maps each reported Facebook link-state transition onto the fragment's preference icon and
 * summary. When an account that was linked drops into an unlinked or error state, it also logs the
 * manager out.
 */
package com.talmera.android.client.settings.fragments;

import com.talmera.android.client.R;
import com.talmera.android.client.facebook.LinkState;
import com.talmera.android.client.facebook.LinkStateListener;

class FacebookStateChangeListener implements LinkStateListener {

    final GeneralSettingsFragment fragment;

    FacebookStateChangeListener(GeneralSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLinkStateChanged(LinkState prev, LinkState state) {
        switch (state) {
            case UNKNOWN:
                fragment.facebookPreference.setSummary(R.string.settings_social_unknown);
                // set the icon to disabled.
                fragment.facebookPreference.setIconActivated(false);
                break;
            case UNLINKED:
            case ERROR:
            case ERROR_ALREADY_LINKED:
                fragment.facebookPreference.setSummary(R.string.social_find_friends_not_connected);
                // Logout runs only on a transition out of LINKED, so repeated UNLINKED or error
                // callbacks don't trigger it again.
                if (prev == LinkState.LINKED) {
                    fragment.facebookManager.logout();
                }
                // set the icon to disabled.
                fragment.facebookPreference.setIconActivated(false);
                break;
            // Both linked states only activate the icon and leave the summary text as it already
            // is.
            case LINKED_LOW_PRIVILEGE:
            case LINKED:
                fragment.facebookPreference.setIconActivated(true);
                break;
        }
    }
}
