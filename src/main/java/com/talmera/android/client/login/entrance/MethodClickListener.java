/*
 * Forwards a sign-in method button tap to its presenter step; the entrance fragment creates one
 * listener per button with step 1, 2 or 3.
 */
package com.talmera.android.client.login.entrance;

import android.view.View;

class MethodClickListener implements View.OnClickListener {
    final LoginEntranceFragment fragment;
    final Integer step;

    public MethodClickListener(LoginEntranceFragment fragment,
                                 Integer step) {
        this.fragment = fragment;
        this.step = step;
    }

    @Override
    public void onClick(View v) {
        // The loader shows and the panel closes even when presenter is null; a null step makes the
        // tap a no-op.
        if (!fragment.isAnimating && step != null) {
            fragment.showLoader();
            fragment.hidePanel();
            if (fragment.presenter != null) {
                fragment.presenter.onStep(step);
            }
        }
    }
}
