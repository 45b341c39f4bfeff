/*
 * Click handler for the find-friends header in a following list. On click it takes the fragment's
 * activity, which must be a MainBeatsActivity, and shows the find-friends entry fragment.
 */
package com.talmera.android.client.follow2;

import android.view.View;

import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.social.findfriends.FindFriendsEntryFragment;

class FollowFindFriendsClickListener implements View.OnClickListener {
    final FollowListFragment fragment;

    FollowFindFriendsClickListener(FollowListFragment fragment1) {
        fragment = fragment1;
    }

    public void onClick(View v) {
        MainBeatsActivity mainBeatsActivity = (MainBeatsActivity)fragment.getActivity();
        mainBeatsActivity.showDetailFragment(FindFriendsEntryFragment.newInstance());
    }
}
