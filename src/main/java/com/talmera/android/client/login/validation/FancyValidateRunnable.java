/*
 * Checks one FancyFieldWatcher's current text on the handler's thread and posts the visible result
 * to the UI thread. For email and username fields that pass the format check, it also asks the
 * activity to check availability, or shows a no-network error when offline.
 */
package com.talmera.android.client.login.validation;

import com.talmera.android.client.common.model.ApiResponse;
import com.talmera.android.client.common.util.Utils;

class FancyValidateRunnable implements Runnable {
    final FancyFieldWatcher owner;

    FancyValidateRunnable(FancyFieldWatcher wrapper) {
        this.owner = wrapper;
    }

    @Override
    public void run() {
        validate();
    }

    private void validate() {
        // The text is read again on every run, so a post made after further edits checks the
        // latest value.
        String text = owner.inputView.getText().toString();

        // Strength is shown only above 6 characters. A 6-character password sets valid false here,
        // then passes FormValidator's minimum of 6 and is set true below, with no strength label.
        if (owner.fieldType == FieldType.PASSWORD && text.length() > 6) {
            showStrength(text);
            owner.valid = true;
        } else if (owner.fieldType == FieldType.PASSWORD) {
            owner.valid = false;
        }

        ApiResponse response = new FormValidator().validate(owner.fieldType, text.toString());
        if (response.isSuccess()) {
            owner.valid = true;
            // View changes go through runOnUiThread because this method runs on whatever thread
            // owns the watcher's Handler.
            owner.activity.runOnUiThread(new FancyResetRunnable(this));
            // The availability check starts right after posting the reset, so the field looks
            // valid while the server check is pending.
            if (owner.fieldType == FieldType.EMAIL) {
                if (Utils.isNetworkConnected(owner.activity)) {
                    owner.activity.checkFieldAvailability("email", text.toString());
                } else {
                    owner.showNoNetworkError();
                }
            } else if (owner.fieldType == FieldType.USERNAME) {
                if (Utils.isNetworkConnected(owner.activity)) {
                    // The username is trimmed before the availability check, matching
                    // FormValidator, which also trims usernames. The email is sent as typed.
                    owner.activity.checkFieldAvailability("username", text.toString().trim());
                } else {
                    owner.showNoNetworkError();
                }
            }

        } else {
            // Set before posting, so isValid reports failure even before the error view is
            // updated.
            owner.valid = false;
            owner.activity.runOnUiThread(new FancyShowErrorRunnable(this, response));
        }

    }

    private void showStrength(String text) {
        // The strength is computed here off the UI thread, and only its display is posted.
        final PasswordStrength strength = new FormValidator().getPasswordStrength(text);
        owner.activity.runOnUiThread(new FancyShowStrengthRunnable(this, strength));
    }
}
