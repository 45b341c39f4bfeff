/*
 * Opens the follow pager on its followers tab for the shown profile. It passes the name, id and
 * user type from createArguments and stores the tab as a FollowType ordinal under OT.
 */
package com.talmera.android.client.profile.detail;

import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.follow2.FollowPagerFragment;
import com.talmera.android.client.follow2.FollowType;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.toolbox.core.requestparams.TargetType;

class FollowersClickListener implements View.OnClickListener {
    final BaseUserProfileFragment fragment;
    FollowersClickListener(BaseUserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        MainBeatsActivity activity = (MainBeatsActivity) fragment.getActivity();
        Bundle args = fragment.createArguments();
        args.putInt("OT", FollowType.FOLLOWERS.ordinal());
        // Artist profiles also get the FO flag set to true; other profiles leave it unset.
        if(fragment.getUserType() == TargetType.ARTISTS) {
            args.putBoolean("FO", true);
        }

        activity.showDetailFragment(FollowPagerFragment.class, args);
    }
}
