/*
 * Starts the Facebook login step only when a presenter is attached. It shows the loader, which in
 * LoginFragment disables the buttons, then calls presenter.onStep(2).
 */
package com.talmera.android.client.login.entrance;

import android.view.View;

final class FacebookClickListener implements android.view.View.OnClickListener {
    final LoginFragment fragment;

    FacebookClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.presenter != null) {
            fragment.showLoader();
            fragment.presenter.onStep(2);
        }
    }
}
