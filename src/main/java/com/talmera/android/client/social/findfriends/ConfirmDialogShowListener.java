/*
 * Attaches the click handling for the follow-all confirmation dialog's positive button once the
 * dialog is showing, and holds the dialog's message and progress views for that handler. The
 * dialog is built with a null positive listener. Setting a FollowAllConfirmClickListener directly
 * on the button replaces AlertDialog's own handler, so a click no longer dismisses the dialog by
 * itself.
 */
package com.talmera.android.client.social.findfriends;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class ConfirmDialogShowListener implements DialogInterface.OnShowListener {

    final FollowAllConfirmDialog owner;
    final AlertDialog dialog;
    final TextView messageView;
    final View progressView;
    final TextView progressMessageView;

    ConfirmDialogShowListener(FollowAllConfirmDialog owner, AlertDialog dialog, TextView messageView, View progressView, TextView progressMessageView) {
        this.owner = owner;
        this.dialog = dialog;
        this.messageView = messageView;
        this.progressView = progressView;
        this.progressMessageView = progressMessageView;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // AlertDialog returns its buttons only once the dialog has been created, so this lookup
        // runs in onShow rather than while the dialog is being built.
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(new FollowAllConfirmClickListener(this, button));
    }
}
