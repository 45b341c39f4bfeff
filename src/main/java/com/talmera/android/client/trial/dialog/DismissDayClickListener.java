package com.talmera.android.client.trial.dialog;

import android.app.Dialog;
import android.view.View;

import com.talmera.android.client.common.model.AppPreferences;

/**
 * Handles a tap outside the subscribe button in the ONE_DAY dialog: it closes the dialog and
 * records that the one-day warning was shown. The flag set here differs from the one set by the
 * two-day listeners.
 */
class DismissDayClickListener implements View.OnClickListener {

    final TrialRemainingDialog trialRemainingDialog;
    final Dialog dialog;

    DismissDayClickListener (TrialRemainingDialog trialRemainingDialog, Dialog dialog) {
        this.trialRemainingDialog = trialRemainingDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AppPreferences.setShowedOneDayWarning( true );
    }
}
