/*
 * Mirror of FollowDialogListener for unfollowing. Both outcomes reload through setupAdapter, and a
 * result that is still following first shows a short follow_error toast.
 */
package com.talmera.android.client.profile.detail;

import android.widget.Toast;

import com.talmera.android.client.R;
import com.talmera.android.client.cache.SocialRequestCallback;

class UnfollowDialogListener implements SocialRequestCallback {
    
    final BaseUserProfileFragment fragment;

    UnfollowDialogListener(BaseUserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNotFollowing() {
        fragment.setupAdapter();
    }

    @Override
    public void onFollowing() {
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.follow_error), Toast.LENGTH_SHORT).show();
        fragment.setupAdapter();
    }

    
}
