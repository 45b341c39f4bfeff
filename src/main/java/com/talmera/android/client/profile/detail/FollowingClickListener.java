/*
 * Opens the follow pager on its following tab, using the arguments from createArguments with
 * FollowType.FOLLOWING's ordinal stored under OT.
 */
package com.talmera.android.client.profile.detail;

import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.follow2.FollowPagerFragment;
import com.talmera.android.client.follow2.FollowType;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;

class FollowingClickListener implements View.OnClickListener {
    final BaseUserProfileFragment fragment;
    FollowingClickListener(BaseUserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MainBeatsActivity activity = (MainBeatsActivity) fragment.getActivity();
        Bundle args = fragment.createArguments();
        args.putInt("OT", FollowType.FOLLOWING.ordinal());
        activity.showDetailFragment(FollowPagerFragment.class, args);
    }
}
