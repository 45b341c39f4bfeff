/*
 * Opens the sign-up method panel from the entrance screen's sign-up text unless a slide is
 * running. showPanel ignores repeated opens.
 */
package com.talmera.android.client.login.entrance;

import android.view.View;

class SignupPanelClickListener implements View.OnClickListener {
    final LoginEntranceFragment fragment;

    SignupPanelClickListener(LoginEntranceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isAnimating) {
            fragment.showPanel();
        }
    }
}
