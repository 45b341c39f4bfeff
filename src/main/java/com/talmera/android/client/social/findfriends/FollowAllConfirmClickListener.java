/*
 * Handles the confirm tap of a follow-all dialog: it locks the button, swaps the message for
 * progress views and sends one follow request for each user held by the dialog's owner.
 */
package com.talmera.android.client.social.findfriends;

import android.view.View;
import android.widget.Button;

import com.talmera.android.client.cache.SocialRequests;
import com.talmera.androidsdk.model.UserData;

/**
 * Holds the dialog panel, whose owner supplies the users, progress listener and task, and the
 * confirm button to lock.
 */
class FollowAllConfirmClickListener implements View.OnClickListener {
    final ConfirmDialogShowListener panel;

    final Button button;

    FollowAllConfirmClickListener(ConfirmDialogShowListener listener, Button button) {
        panel = listener;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // Disabling first keeps a second tap from sending a duplicate set of follow requests while
        // the first set is still running.
        button.setEnabled(false);
        // Swap the message for the progress views while the follow requests run.
        panel.messageView.setVisibility(View.GONE);
        panel.progressView.setVisibility(View.VISIBLE);
        panel.progressMessageView.setVisibility(View.VISIBLE);
        // One follow request per user; nothing here waits for any of them, so completion is
        // tracked by the task passed to each call.
        for (UserData user : panel.owner.users) {
            // Every request gets the owner's same progressListener and followAllTask, so both see
            // all the requests from this tap.
            SocialRequests.getInstance().follow(
                    user.getId(),
                    this.panel.owner.progressListener,
                    panel.owner.followAllTask);
        }
    }
}
