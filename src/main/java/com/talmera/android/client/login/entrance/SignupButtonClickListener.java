/*
 * Handles the sign-up tap on the first step. A valid form is submitted at once; otherwise
 * validation restarts and onLoadingChanged takes over through advancePending.
 */
package com.talmera.android.client.login.entrance;

import android.view.View;

class SignupButtonClickListener implements View.OnClickListener {
    final SignupStep1Fragment fragment;

    SignupButtonClickListener(SignupStep1Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isFormValid()) {
            // Calls show directly instead of showLoader, so the sign-up button stays enabled.
            fragment.loader.show();
            fragment.resetValidators();
            fragment.advancePending = true;
        } else {
            fragment.showLoader();
            fragment.submitSignup();
        }
    }
}
