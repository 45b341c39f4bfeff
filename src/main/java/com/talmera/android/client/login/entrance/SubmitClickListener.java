/*
 * Login button handler. It shares attemptLogin with the password field's keyboard action, so both
 * paths validate the same way.
 */
package com.talmera.android.client.login.entrance;

import android.view.View;

final class SubmitClickListener implements android.view.View.OnClickListener {
    final LoginFragment fragment;

    SubmitClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.attemptLogin();
    }
}
