package com.talmera.android.client.share;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * A {@link android.view.ViewTreeObserver.OnGlobalLayoutListener} which
 * detects whether a keyboard is being shown in the {@link ShareContentFragment}.
 */
class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final ShareContentFragment fragment;
    private final RelativeLayout rootLayout;

    KeyboardVisibilityListener(final ShareContentFragment fragment,
                               final RelativeLayout rootLayout) {
        this.fragment = fragment;
        this.rootLayout = rootLayout;
    }

    @Override
    public void onGlobalLayout() {
        // The height lost from the root view to this layout is treated as taken by a keyboard.
        final int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
        // Integer division. With a root height of 1920, more than 640 pixels missing counts as the
        // keyboard being shown.
        if (heightDiff > rootLayout.getRootView().getHeight() / 3) {
            // if more than 1/3 of the screen is used up by non-root view, we likely have a keyboard.
            fragment.keyboardShown = true;
        } else {
            fragment.keyboardShown = false;
        }
    }
}
