package com.talmera.android.client.player.playback3;

import android.app.Dialog;
import android.view.View;

/**
 * Listener for closing dialog and launching subscription prompt;
 */
class SubscribeClickListener implements View.OnClickListener {

    final MediaPlayerController owner;
    final Dialog dialog;

    SubscribeClickListener(MediaPlayerController owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before prompting, so the limited-experience dialog is not left under the
        // prompt.
        dialog.dismiss();
        owner.showSubscriptionPrompt();
    }
}
