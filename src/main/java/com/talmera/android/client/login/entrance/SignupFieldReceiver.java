/*
 * Handles the broadcasts that the email step registers in onStart: uniqueness results for the
 * email or username, and a failure to create the user. The loader is hidden first on every
 * broadcast. A creation failure reports a failed flow and shows a toast. A uniqueness result marks
 * the named field valid or invalid through its validator, and a failed check is shown as if the
 * value were taken. A broadcast with no action resets all three fields to valid and shows a
 * generic error toast.
 */
package com.talmera.android.client.login.entrance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.AppLog;

class SignupFieldReceiver extends BroadcastReceiver {
    final SignupStep2EmailFragment signupFragment;

    SignupFieldReceiver(SignupStep2EmailFragment signupfragment) {
        signupFragment = signupfragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // FIELD_TO_VALIDATE names the field a uniqueness result is for, "email" or "username"; any
        // other value matches no branch, and only the loader is hidden.
        String action = intent.getAction();
        String fieldToValidate = intent
                .getStringExtra("FIELD_TO_VALIDATE");

        AppLog.log(false, SignupStep2EmailFragment.TAG, (new StringBuilder())
                .append("onReceive - action: ").append(action)
                .append(" | fieldType: ").append(fieldToValidate).toString());
        // Hidden before any branch, so even a broadcast that matches nothing clears the loader.
        signupFragment.hideLoader();
        if (action != null) {
            // A creation failure is checked before the field name, so it is handled whatever
            // FIELD_TO_VALIDATE holds.
            if (action.equals("CREATEUSER_FAILURE")) {
                Log.e(SignupStep2EmailFragment.TAG, "Error on creation");
                signupFragment.onFlowResultWithoutMessage(true);
                Toast.makeText(signupFragment.getActivity(),
                        signupFragment.getString(R.string.signup_error_1),
                        Toast.LENGTH_SHORT).show();
            } else if (fieldToValidate.equals("email")) {
                // The boolean extra uses the same key as the action and defaults to false, so a
                // result without it counts as not unique.
                if ("FIELD_IS_UNIQUE".equals(action)) {
                    boolean isEmailUnique = intent.getBooleanExtra(
                            "FIELD_IS_UNIQUE", false);
                    if (!isEmailUnique) {
                        // The flow result is reported as not an error; the problem is shown inline
                        // under the email field through markInvalid with the already-registered
                        // message.
                        signupFragment.onFlowResultWithoutMessage(false);
                        signupFragment.errorText.setVisibility(View.GONE);
                        signupFragment.emailValidator.markInvalid(
                                signupFragment.emailValidationText,
                                signupFragment.emailField,
                                signupFragment
                                        .getString(R.string.signup_error_email_registered));
                    } else {
                        signupFragment.errorText.setVisibility(View.GONE);
                        signupFragment.emailValidator.markValid(
                                signupFragment.emailValidationText,
                                signupFragment.emailField);
                    }
                } else if ("FIELD_IS_UNIQUE_FAILED"
                        .equals(action)) {
                    // A failed uniqueness check shows the same already-registered message as a
                    // taken email.
                    signupFragment.onFlowResultWithoutMessage(false);
                    signupFragment.errorText.setVisibility(View.GONE);
                    signupFragment.emailValidator.markInvalid(
                            signupFragment.emailValidationText,
                            signupFragment.emailField,
                            signupFragment
                                    .getString(R.string.signup_error_email_registered));
                }
            } else if (fieldToValidate.equals("username")) {
                // Same handling as the email branch, against the username validator and the
                // username-taken message.
                if ("FIELD_IS_UNIQUE".equals(action)) {
                    boolean isUsernameUnique = intent.getBooleanExtra(
                            "FIELD_IS_UNIQUE", false);
                    if (!isUsernameUnique) {
                        signupFragment.onFlowResultWithoutMessage(false);
                        signupFragment.errorText.setVisibility(View.GONE);
                        signupFragment.usernameValidator
                                .markInvalid(
                                        signupFragment.usernameValidationText,
                                        signupFragment.usernameField,
                                        signupFragment
                                                .getString(R.string.validationerr_username_taken));
                    } else {
                        signupFragment.usernameValidator.markValid(
                                signupFragment.usernameValidationText,
                                signupFragment.usernameField);
                        signupFragment.errorText.setVisibility(View.GONE);
                    }
                } else if ("FIELD_IS_UNIQUE_FAILED"
                        .equals(action)) {
                    // A failed check on the username is likewise shown as a taken name.
                    signupFragment.onFlowResultWithoutMessage(false);
                    signupFragment.errorText.setVisibility(View.GONE);
                    signupFragment.usernameValidator.markInvalid(
                            signupFragment.usernameValidationText,
                            signupFragment.usernameField,
                            signupFragment
                                    .getString(R.string.validationerr_username_taken));
                }
            }
        } else {
            // No action: reset all fields and report an unexpected error
            signupFragment.usernameValidator.markValid(
                    signupFragment.usernameValidationText,
                    signupFragment.usernameField);
            signupFragment.emailValidator.markValid(
                    signupFragment.emailValidationText,
                    signupFragment.emailField);
            signupFragment.passwordValidator.markValid(
                    signupFragment.passwordValidationText,
                    signupFragment.passwordField);
            // Clearing the inline marks alone would leave no sign of the failure, so the generic
            // error toast goes with it.
            Toast.makeText(signupFragment.getActivity(),
                    signupFragment.getString(R.string.uncaught_login_exception),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
