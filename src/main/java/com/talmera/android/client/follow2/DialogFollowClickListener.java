/*
 * Click handler for the button in the first-time follow dialog. It closes the dialog, then asks
 * the hosting MainBeatsActivity to show the find-friends entry screen as a detail fragment.
 */
package com.talmera.android.client.follow2;

import android.view.View;

import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.social.findfriends.FindFriendsEntryFragment;

class DialogFollowClickListener implements View.OnClickListener {
    final FirstTimeFollowDialog dialog;
    final MainBeatsActivity activity;

    DialogFollowClickListener(FirstTimeFollowDialog dialog1, MainBeatsActivity activity1) {
        dialog = dialog1;
        activity = activity1;
    }

    public void onClick(View v) {
        dialog.dismiss();
        activity.showDetailFragment(FindFriendsEntryFragment.newInstance());
    }
}
