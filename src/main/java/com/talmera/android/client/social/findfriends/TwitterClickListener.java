/*
 * Routes a tap on the Twitter entry by the connection's state: LINKED opens the Twitter friends
 * list, UNLINKED starts linking, and any other state requests a fresh status.
 */
package com.talmera.android.client.social.findfriends;

import android.view.View;

import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.facebook.TwitterLinkState;

class TwitterClickListener implements View.OnClickListener {
    final FindFriendsEntryFragment fragment;

    TwitterClickListener(FindFriendsEntryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final TwitterLinkState linkState = fragment.twitterConnection.getState();
        switch (linkState) {
            case LINKED:
                // The host activity must be a MainBeatsActivity for the cast on the next line to
                // succeed.
                TwitterFriendsFragment detailFragment = TwitterFriendsFragment.newInstance();
                ((MainBeatsActivity) fragment.getActivity()).showDetailFragment(detailFragment);
                break;
            case UNLINKED:
                fragment.twitterConnection.linkTwitter();
                break;
            // States such as UNKNOWN or ERROR refresh the status instead of navigating, so a later
            // tap can act on the updated state.
            default:
                fragment.twitterConnection.fetchStatus();
                break;
        }
    }
}
