/*
 * Runnable that calls show on a stored AlertDialog builder so DialogHelper can post display to its
 * main handler; it relies on DialogHelper having rejected null builders.
 */
package com.talmera.android.client.common.model;

import android.app.AlertDialog;

class ShowDialogRunnable implements Runnable {

    final DialogHelper owner;
    final AlertDialog.Builder dialog;

    ShowDialogRunnable(DialogHelper containingHelper, AlertDialog.Builder dialogToShow) {
        this.owner = containingHelper;
        this.dialog = dialogToShow;
    }

    @Override
    public void run() {
        dialog.show();
    }
}
