/*
 * Handles the result of an email save started by SaveCancelClickListener. Success writes
 * pendingEmail into the user object and savedEmail. Failure logs the error, puts savedEmail back
 * into the field and clears pendingEmail. In both cases pendingEmail ends up empty, so
 * EmailWatcher can offer saves again.
 */
package com.talmera.android.client.settings.fragments;

import android.util.Log;

import com.talmera.androidsdk.model.BaseData;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class EmailUpdateCallback extends RetryingRequestListener {

    final AccountSettingsFragment owner;

    EmailUpdateCallback(AccountSettingsFragment accountSettingsFragment) {

        owner = accountSettingsFragment;

    }

    @Override
    public void onRequestSuccess(Object response) {
        BaseData baseData = (BaseData) response;
        handleEmailSaved(baseData);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        super.onRequestFailure(requestError);

        Log.e(AccountSettingsFragment.TAG, "failed to update email", requestError);
        // setText runs EmailWatcher; the text now equals savedEmail, so it hides the warning and
        // restores the action bar.
        owner.emailField.setText(owner.savedEmail);
        owner.pendingEmail = "";

    }

    public void handleEmailSaved(BaseData baseData) {

        // pendingEmail is read here and in the next step before it is cleared; clearing it first
        // would save an empty address.
        owner.userService.getUser().setEmailId(owner.pendingEmail);
        owner.savedEmail = owner.pendingEmail;
        owner.pendingEmail = "";

    }

}
