/*
 * Starts the email validator and hides the general error text when the email field's inner edit
 * text loses focus; gaining focus and focus changes on other views do nothing.
 */
package com.talmera.android.client.login.entrance;

import android.view.View;

class EmailFocusListener implements View.OnFocusChangeListener {
    final SignupStep2EmailFragment signupFragment;

    EmailFocusListener(SignupStep2EmailFragment signupfragment) {
        signupFragment = signupfragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view == signupFragment.emailField.getEditText()) {
            if (!hasFocus) {
                signupFragment.emailValidator.start();
                signupFragment.errorText.setVisibility(View.GONE);
            }
        }
    }
}
