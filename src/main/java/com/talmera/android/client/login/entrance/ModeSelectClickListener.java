package com.talmera.android.client.login.entrance;

import android.view.View;

/**
 * Installed by bindSignupToFirstStep. It goes to step 1 without checking isAnimating, unlike the
 * other listeners.
 */
class ModeSelectClickListener implements View.OnClickListener {
    final LoginEntranceFragment fragment;

    ModeSelectClickListener(LoginEntranceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.presenter != null) {
            fragment.showLoader();
            fragment.presenter.onStep(1);
        }
    }
}
