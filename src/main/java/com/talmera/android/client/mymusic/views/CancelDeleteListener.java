/*
 * Forwards the dialog's No button to the listener set on DeleteWarningDialog by calling
 * onDeleteCancelled. setListener must be called before the click.
 */
package com.talmera.android.client.mymusic.views;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteWarningDialog dialog;

    CancelDeleteListener(DeleteWarningDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.listener.onDeleteCancelled();
    }
}
