/*
 * Closes the sign-up panel when the entrance screen's background is tapped. Taps during a slide
 * are ignored, and hidePanel does nothing when the panel is already closed.
 */
package com.talmera.android.client.login.entrance;

import android.view.View;

class EntranceContainerClickListener implements View.OnClickListener {
    final LoginEntranceFragment fragment;

    EntranceContainerClickListener(LoginEntranceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isAnimating) {
            fragment.hidePanel();
        }
    }
}
