/*
 * Handler for the positive button of OfflineModeDialogFragment: it stores offline mode in the
 * preferences, then calls refreshSession on the application. The dialog must still be attached to
 * an activity whose application is a BeatsApplication, or the cast throws.
 */
package com.talmera.android.client.common.fragments;

import android.content.DialogInterface;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.common.model.AppPreferences;

/**
 * Switches the app to offline mode.
 */
class GoOfflineClickListener implements DialogInterface.OnClickListener {

    final OfflineModeDialogFragment dialog;

    GoOfflineClickListener(OfflineModeDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        AppPreferences.setOfflineMode(true);
        ((BeatsApplication) dialog.getActivity().getApplication()).refreshSession();
    }
}
