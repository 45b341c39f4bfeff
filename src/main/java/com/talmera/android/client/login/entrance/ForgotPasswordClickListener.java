/*
 * Opens the password-reset web page from the login screen.
 */
package com.talmera.android.client.login.entrance;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.login.activities.LoginActivity;

class ForgotPasswordClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    ForgotPasswordClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = fragment.getActivity();
        // instanceof already rejects a null activity, so a detached fragment does nothing. The
        // keyboard is closed before LoginActivity shows the PASSWORD_RESET web view.
        if (activity != null && activity instanceof LoginActivity) {
            Utils.hideSoftKeyboard(fragment.getActivity());
            ((LoginActivity) activity).showWebView(LoginNavigationTarget.PASSWORD_RESET);
        }
    }
}
