/*
 * Keeps the entry fragment's Facebook logo and status text in step with link-state changes. Linked
 * states only activate the logo and leave the text for the data listener to fill. Unlinked and
 * error states deactivate the logo and show a not-connected message, and UNKNOWN shows an unknown
 * message.
 */
package com.talmera.android.client.social.findfriends;

import com.talmera.android.client.R;
import com.talmera.android.client.facebook.LinkState;
import com.talmera.android.client.facebook.LinkStateListener;

class FacebookStateListener implements LinkStateListener {
    final FindFriendsEntryFragment fragment;

    FacebookStateListener(FindFriendsEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLinkStateChanged(LinkState oldState, LinkState newState) {
        switch (newState) {
            case LINKED:
            case LINKED_LOW_PRIVILEGE:
                fragment.facebookLogo.setActivated(true);
                break;
            case UNLINKED:
            case ERROR_ALREADY_LINKED:
            case ERROR:
                fragment.facebookLogo.setActivated(false);
                fragment.facebookStatus.setText(R.string.social_find_friends_not_connected);
                // Logout happens only when leaving the full LINKED state, so a drop from
                // LINKED_LOW_PRIVILEGE to an error does not log out.
                if (oldState == LinkState.LINKED) {
                    fragment.facebookConnection.logout();
                }
                break;
            case UNKNOWN:
                fragment.facebookStatus.setText(R.string.settings_social_unknown);
                break;
            default:
                break;
        }
    }
}
