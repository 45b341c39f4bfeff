/*
 * Broadcast receiver for SignupSocialFragment that turns user-creation failures and
 * field-uniqueness answers into updates on the fragment's views and watchers. Every broadcast
 * first hides the loader. CREATEUSER_FAILURE reports a failed flow and shows a toast. The
 * uniqueness actions are routed by the FIELD_TO_VALIDATE extra to the username or the email field,
 * which is then marked valid or invalid.
 */
package com.talmera.android.client.login.entrance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talmera.android.client.R;

class ValidationReceiver extends BroadcastReceiver {
    final SignupSocialFragment fragment;

    ValidationReceiver(SignupSocialFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only the uniqueness actions need this extra.
        String field = intent.getStringExtra("FIELD_TO_VALIDATE");

        // Hidden for every broadcast, before the action is examined.
        fragment.hideLoader();
        if( action != null ){
            // Checked first, so a creation failure is handled whatever field extra it carries.
            if (action.equals("CREATEUSER_FAILURE")) {
                Log.e(SignupSocialFragment.TAG, "Error on creation");
                fragment.onFlowResultWithoutMessage(true);
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.signup_error_1), Toast.LENGTH_SHORT).show();
            } else if (field.equals("username")) {
                // Any answer about a field clears the shared error line first.
                fragment.errorText.setVisibility(View.GONE);
                if( "FIELD_IS_UNIQUE".equals(action)){
                    // A missing FIELD_IS_UNIQUE extra counts as not unique.
                    if( intent.getBooleanExtra("FIELD_IS_UNIQUE", false) == false ){
                        fragment.usernameValidator.markInvalid(fragment.usernameValidation, fragment.usernameEditText, fragment.getString(R.string.validationerr_username_taken));
                        fragment.onFlowResultWithoutMessage(false);
                    } else {
                        fragment.usernameValidator.markValid(fragment.usernameValidation, fragment.usernameEditText);
                    }
                } else if( "FIELD_IS_UNIQUE_FAILED".equals(action)) {
                    // A failed username check is handled like a taken name.
                    fragment.usernameValidator.markInvalid(fragment.usernameValidation, fragment.usernameEditText, fragment.getString(R.string.validationerr_username_taken));
                    fragment.onFlowResultWithoutMessage(false);
                }
            } else if (field.equals("email")) {
                fragment.errorText.setVisibility(View.GONE);
                if( "FIELD_IS_UNIQUE".equals(action)){
                    if( intent.getBooleanExtra("FIELD_IS_UNIQUE", false) == false ){
                        // Here the flow result is reported before the field is marked, the reverse
                        // of the username order.
                        fragment.onFlowResultWithoutMessage(false);
                        fragment.emailValidator.markInvalid(fragment.emailValidation, fragment.emailEditText, fragment.getString(R.string.signup_error_email_registered));
                    } else {
                        fragment.emailValidator.markValid(fragment.emailValidation, fragment.emailEditText);
                    }
                } else if( "FIELD_IS_UNIQUE_FAILED".equals(action)) {
                    // A failed email check reports the flow result and then marks the email valid.
                    fragment.onFlowResultWithoutMessage(false);
                    fragment.emailValidator.markValid(fragment.emailValidation, fragment.emailEditText);
                }
            }
        }
    }
}
