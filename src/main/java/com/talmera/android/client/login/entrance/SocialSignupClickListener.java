/*
 * Validates and submits the social signup form from its button.
 */
package com.talmera.android.client.login.entrance;

import android.view.View;

final class SocialSignupClickListener implements View.OnClickListener {

    final SignupSocialFragment fragment;

    SocialSignupClickListener(SignupSocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The button is disabled before anything else, so extra taps are ignored until it is
        // enabled again. An invalid form shows its field errors and an error-free form is
        // submitted.
        if( fragment.signupButton.isEnabled() ){
            fragment.signupButton.setEnabled(false);
            if( fragment.allFieldsValid() == false ){
                fragment.validateFields();
            } else {
                fragment.errorText.setVisibility(View.GONE);
                fragment.submitSignup();
            }
        }
    }
}
