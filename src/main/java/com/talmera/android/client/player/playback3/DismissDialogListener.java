/*
 * Click listener that closes the dialog it was given; the controller reference is stored, but
 * onClick only dismisses the dialog.
 */
package com.talmera.android.client.player.playback3;

import android.app.Dialog;
import android.view.View;

/**
 * Listener for closing the dialog
 */
class DismissDialogListener implements View.OnClickListener {

    final MediaPlayerController owner;
    final Dialog dialog;

    DismissDialogListener(MediaPlayerController owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
