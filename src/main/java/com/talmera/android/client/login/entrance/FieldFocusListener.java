/*
 * Focus listener for one social sign-up field. When the field loses focus, it calls start on that
 * field's FancyFieldWatcher and hides the fragment's shared error line.
 */
package com.talmera.android.client.login.entrance;

import android.view.View;

import com.talmera.android.client.login.validation.FancyFieldWatcher;

class FieldFocusListener implements View.OnFocusChangeListener {

    final SignupSocialFragment fragment;
    final FancyFieldWatcher validator;

    FieldFocusListener(SignupSocialFragment fragment, FancyFieldWatcher validator) {
        this.fragment = fragment;
        this.validator = validator;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        // Gaining focus does nothing; only leaving a field acts.
        if( !hasFocus ) {
            validator.start();
            fragment.errorText.setVisibility(View.GONE);
        }
    }
}
