/*
 * Handles taps on the follow button. Based on the fragment's isFollowing flag, it sends a follow
 * or unfollow request through SocialRequests and switches the button's label and selected state at
 * once, without waiting for the reply.
 */
package com.talmera.android.client.profile.detail;

import android.view.View;
import android.widget.Button;

import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.follow2.FirstTimeFollowDialog;
import com.talmera.android.client.cache.SocialRequests;

class FollowClickListener implements View.OnClickListener {
    final BaseUserProfileFragment fragment;
    FollowClickListener(BaseUserProfileFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // Disabled first so a second tap cannot send another request while this one is pending;
        // other code turns it back on.
        fragment.disableFollowButton();
        if (fragment.isFollowing) {
            SocialRequests.getInstance().unfollow(fragment.getProfileUserId(),
                    new UnfollowDialogListener(fragment),
                    fragment.lifecycleHelper);
            fragment.setFollowState((Button)v);
        } else {
            SocialRequests.getInstance().follow(fragment.getProfileUserId(),
                    new FollowDialogListener(fragment),
                    fragment.lifecycleHelper);
            fragment.setFollowingState((Button)v);

            // The first-follow dialog shows at most once, because the preference is set before the
            // dialog is shown.
            if(!AppPreferences.hasShownStayConnectedDialog()) {
                AppPreferences.setShownStayConnectedDialog(true);
                FirstTimeFollowDialog dialog = FirstTimeFollowDialog.newInstance();
                dialog.show(fragment.getChildFragmentManager(), null);
            }
        }
    }
}
