/*
 * Handles the positive button of the logout confirmation dialog by calling notifyListener on the
 * RequestManager singleton; the effects of that call lie outside this class.
 */
package com.talmera.android.client.settings.fragments;

import android.content.DialogInterface;

import com.talmera.androidsdk.toolbox.core.request.RequestManager;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

    final GeneralSettingsFragment fragment;

    LogoutConfirmListener(GeneralSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int buttonId) {
        RequestManager.getInstance().notifyListener();
    }
}
