/*
 * Handles taps on the email step's signup button. If the activity reports no country, it only
 * records a pending redirect. Otherwise it disables the button, then runs every validator so their
 * errors show, or, when all fields are valid, hides the error text, shows the loader and submits
 * the form.
 */
package com.talmera.android.client.login.entrance;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.talmera.android.client.login.activities.LoginActivity;

final class SignupClickListener implements View.OnClickListener {
    final SignupStep2EmailFragment signupFragment;

    SignupClickListener(SignupStep2EmailFragment signupfragment) {
        signupFragment = signupfragment;
    }

    @Override
    public void onClick(View view) {
        // A disabled button makes the tap a no-op.
        if (signupFragment.signupButton.isEnabled()) {
            FragmentActivity activity = signupFragment.getActivity();
            if (activity != null
                    && ((LoginActivity) activity).hasNoCountry()) {
                signupFragment.redirectPending = true;
            } else {
                Log.i(SignupStep2EmailFragment.TAG, "Starting signup.");
                // The button is disabled before the checks so repeated taps do nothing until
                // onLoadingChanged or onFlowResult enables it again.
                signupFragment.signupButton.setEnabled(false);
                if (!signupFragment.allFieldsValid()) {
                    signupFragment.validateAllFields();
                } else {
                    signupFragment.errorText.setVisibility(view.GONE);
                    signupFragment.showLoader();
                    signupFragment.submitForm();
                }
            }
        }
    }
}
