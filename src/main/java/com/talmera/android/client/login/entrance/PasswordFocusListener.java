/*
 * Starts the password validator and hides the general error text once the password field's inner
 * edit text loses focus; gaining focus and focus changes on other views are ignored.
 */
package com.talmera.android.client.login.entrance;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final SignupStep2EmailFragment signupFragment;

    PasswordFocusListener(SignupStep2EmailFragment signupfragment) {
        signupFragment = signupfragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view == signupFragment.passwordField.getEditText()) {
            if (!hasFocus) {
                signupFragment.passwordValidator.start();
                signupFragment.errorText.setVisibility(View.GONE);
            }
        }
    }
}
