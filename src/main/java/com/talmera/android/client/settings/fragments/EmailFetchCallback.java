/*
 * Handles the startup email request. On success it makes the returned address the owner's
 * savedEmail, shows it in the field and caches it in preferences. On failure it only logs through
 * the base class. Both paths call onRequestDone once, so the loader count stays right.
 */
package com.talmera.android.client.settings.fragments;

import com.talmera.androidsdk.model.EmailResponse;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

class EmailFetchCallback extends RetryingRequestListener {

    final AccountSettingsFragment owner;

    EmailFetchCallback(AccountSettingsFragment accountSettingsFragment) {

        owner = accountSettingsFragment;

    }

    @Override
    public void onRequestSuccess(Object response) {
        EmailResponse emailResponse = (EmailResponse) response;
        showEmail(emailResponse);
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        super.onRequestFailure(requestError);
        owner.onRequestDone();
    }

    public void showEmail(EmailResponse emailResponse) {

        // savedEmail is set before setText so that EmailWatcher finds the field equal to the
        // baseline and restores the action bar, instead of offering a save.
        owner.savedEmail = emailResponse.getData();
        owner.emailField.setText(owner.savedEmail);
        // Stores the fetched address, not pendingEmail. When no save is pending, pendingEmail is the
        // empty string.
        PreferencesStore.setEmail(owner.savedEmail);
        owner.onRequestDone();
    }
}
