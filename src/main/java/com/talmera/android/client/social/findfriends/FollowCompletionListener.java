/*
 * Counts finished follow requests on a follow-all dialog, treating success and failure alike. Once
 * the count reaches the number of users, it dismisses the dialog and posts a SettingsStubFragment
 * event on the dialog's bus, the event type that TwitterFriendsFragment reloads on.
 */
package com.talmera.android.client.social.findfriends;

import com.talmera.android.client.cache.SocialRequestCallback;
import com.talmera.android.client.settings.fragments.SettingsStubFragment;

class FollowCompletionListener implements SocialRequestCallback {
    final FollowAllConfirmDialog dialog;

    FollowCompletionListener(FollowAllConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        onFollowCompleted();
    }

    @Override
    public void onFailure() {
        onFollowCompleted();
    }

    // Every request reports back once; close the dialog when all users are done.
    private void onFollowCompleted() {
        dialog.followedCount++;
        // For example, with 3 users the third callback, whether success or failure, makes the
        // count 3 and closes the dialog.
        if (dialog.followedCount == dialog.users.size()) {
            dialog.dismiss();
            dialog.bus.post(new SettingsStubFragment());
        }
    }
}
