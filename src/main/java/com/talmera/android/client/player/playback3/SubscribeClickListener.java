package com.talmera.android.client.player.playback3;

import android.app.Dialog;
import android.view.View;

/**
 * Listener for the subscribe button: closes the dialog, then shows the SD-card dialog.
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
        // Dismisses first, so the limited-experience dialog is not left under the SD-card
        // dialog.
        dialog.dismiss();
        owner.showSdCardDialog();
    }
}
