/*
 * Routes a tap on the Facebook entry by the connection's current link state. A linked account, at
 * either privilege level, opens the friend-finding detail screen, an unlinked one starts linking,
 * and any other state asks the connection to refresh its status.
 */
package com.talmera.android.client.social.findfriends;

import android.view.View;

import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.facebook.LinkState;

class FacebookClickListener implements View.OnClickListener {
    final FindFriendsEntryFragment fragment;

    FacebookClickListener(FindFriendsEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final LinkState linkState = fragment.facebookConnection.getLinkState();
        switch (linkState) {
            case LINKED:
            case LINKED_LOW_PRIVILEGE:
                // The host activity must be a MainBeatsActivity, or the cast on the next line
                // throws.
                FindFriendsFragment detailFragment = FindFriendsFragment.newInstance();
                ((MainBeatsActivity) fragment.getActivity()).showDetailFragment(detailFragment);
                break;
            case UNLINKED:
                fragment.facebookConnection.linkAccount();
                break;
            // States such as UNKNOWN or ERROR refresh the status instead of navigating, so a later
            // tap can act on the updated state.
            default:
                fragment.facebookConnection.fetchStatus();
                break;
        }
    }
}
