package com.talmera.android.client.trial.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.common.model.AppPreferences;

/**
 * Handles the subscribe button in the TWO_DAYS dialog. It dismisses the dialog, marks the two-day
 * warning as shown, and then asks the application to open the upgrade page. The Application object
 * is cast to BeatsApplication, so the app must run with that application class or the cast throws
 * ClassCastException.
 */
class SubscribeOnClickListener implements View.OnClickListener {

    final TrialRemainingDialog trialRemainingDialog;
    final Dialog dialog;

    SubscribeOnClickListener (TrialRemainingDialog trialRemainingDialog, Dialog dialog) {
        this.trialRemainingDialog = trialRemainingDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AppPreferences.setShowedTwoDayWarning( true );

        final Activity activity = trialRemainingDialog.getActivity();
        final BeatsApplication app = (BeatsApplication) activity.getApplication();
        app.openUpgradePage();
    }
}
