/*
 * Handles a follow action's outcome. Both results reload through setupAdapter, but a result of
 * still not following first shows a short follow_error toast.
 */
package com.talmera.android.client.profile.detail;

import android.widget.Toast;

import com.talmera.android.client.R;
import com.talmera.android.client.cache.SocialRequestCallback;

class FollowDialogListener implements SocialRequestCallback {
    
    final BaseUserProfileFragment fragment;

    FollowDialogListener(BaseUserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNotFollowing() {
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.follow_error), Toast.LENGTH_SHORT).show();
        fragment.setupAdapter();
    }

    @Override
    public void onFollowing() {
        fragment.setupAdapter();
    }
}
