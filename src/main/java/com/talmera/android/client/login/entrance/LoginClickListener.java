/*
 * Starts presenter step 4 from the entrance screen's login text, showing the loader first. Nothing
 * happens while the panel slides or when no presenter is set.
 */
package com.talmera.android.client.login.entrance;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final LoginEntranceFragment fragment;

    LoginClickListener(LoginEntranceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isAnimating && fragment.presenter != null) {
            fragment.showLoader();
            fragment.presenter.onStep(4);
        }
    }
}
