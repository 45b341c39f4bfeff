package com.talmera.android.client.trial.dialog;

import android.app.Dialog;
import android.view.View;

import com.talmera.android.client.common.model.AppPreferences;

/**
 * Handles a tap on the whole TWO_DAYS dialog view: it closes the dialog and records that the
 * two-day warning was shown, so the two-day flag is set whichever way the dialog is dismissed.
 */
class DismissOnClickListener implements View.OnClickListener {

    final TrialRemainingDialog trialRemainingDialog;
    final Dialog dialog;

    DismissOnClickListener (TrialRemainingDialog trialRemainingDialog, Dialog dialog) {
        this.trialRemainingDialog = trialRemainingDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AppPreferences.setShowedTwoDayWarning( true );
    }
}
