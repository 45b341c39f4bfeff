/*
 * Forwards the dialog's Yes button to the listener set on DeleteWarningDialog by calling
 * onDeleteConfirmed. setListener must be called before the click.
 */
package com.talmera.android.client.mymusic.views;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteWarningDialog dialog;

    ConfirmDeleteListener(DeleteWarningDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.listener.onDeleteConfirmed();
    }
}
