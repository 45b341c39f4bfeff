/*
 * Click handler that asks the activity to show FindFriendsFragment as a detail fragment; the
 * activity decides how that fragment is created and shown.
 */
package com.talmera.android.client.navigation.activities;

import android.view.View;

import com.talmera.android.client.social.findfriends.FindFriendsFragment;

/**
 * The notification feed's find-friends header opens the find-friends screen.
 */
class UpgradeClickListener implements View.OnClickListener {

    final MainBeatsActivity activity;

    UpgradeClickListener(MainBeatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDetailFragment(FindFriendsFragment.class);
    }
}
