/*
 * Validates a FieldWatcher's text on the handler's thread and posts the UI outcome through
 * runOnUiThread. Passing email and username values trigger the activity's availability check. A
 * passing password shows its strength. Every run ends with a loading callback.
 */
package com.talmera.android.client.login.validation;

import com.talmera.android.client.common.model.ApiResponse;

public class ValidateRunnable implements Runnable {
    final FieldWatcher owner;
    protected ValidateRunnable(FieldWatcher wrapper) {
        this.owner = wrapper;
    }

    @Override
    public void run() {
        validate();
    }

    protected void validate() {
        String text = owner.inputView.getText().toString();
        // A new FormValidator is made for each run, with mobileRequired false.
        ApiResponse response = new FormValidator().validate(owner.fieldType, text.toString());
        if (response.isSuccess()) {
            owner.valid = true;
            // If this runs on the UI thread, runOnUiThread executes the runnable at once rather
            // than queuing it.
            owner.activity.runOnUiThread(new ResetViewsRunnable(this));
            if (owner.fieldType == FieldType.EMAIL) {
                owner.activity.checkFieldAvailability("email", text.toString());
            } else if (owner.fieldType == FieldType.USERNAME) {
                // The username is sent untrimmed, though FormValidator trims it for the format
                // check.
                owner.activity.checkFieldAvailability("username", text.toString());
            } else if (owner.fieldType == FieldType.PASSWORD) {
                showStrength(text);
            }
        } else {
            owner.valid = false;
            owner.activity.runOnUiThread(new ShowErrorRunnable(this, response));
        }
        // Called after both success and failure. On a failure handled on the UI thread,
        // ShowErrorRunnable's false has already run before this true.
        if (owner.validator != null) {
            owner.validator.onLoadingChanged(true);
        }
    }

    private void showStrength(String text) {
        // Strength is based on length only and is shown only after the password rules pass.
        final PasswordStrength strength = new FormValidator().getPasswordStrength(text);
        owner.activity.runOnUiThread(new ShowStrengthRunnable(this, strength));
    }
}
