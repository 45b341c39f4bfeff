/*
 * Shows the prebuilt logout confirmation dialog when the logout button is clicked; the same dialog
 * instance, built once per view, is shown again on each click.
 */
package com.talmera.android.client.settings.fragments;

import android.app.AlertDialog;
import android.view.View;

class LogoutDialogOpener implements View.OnClickListener {

    final GeneralSettingsFragment fragment;
    final AlertDialog dialog;

    LogoutDialogOpener(GeneralSettingsFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View target) {
        dialog.show();
    }
}
