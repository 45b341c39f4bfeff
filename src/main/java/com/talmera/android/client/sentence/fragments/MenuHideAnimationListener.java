/*
 * Restores the caret and schedules the menu's hiding once the hide slide ends.
 */
package com.talmera.android.client.sentence.fragments;

import android.view.animation.Animation;

import com.talmera.android.client.R;
import com.talmera.android.client.common.listener.AnimationEndListener;

/**
 * When the hide-menu slide finishes, it puts the caret's arrow back and hides the menu and
 * separator on the next frame.
 */
class MenuHideAnimationListener extends AnimationEndListener {
    final SentenceTransportFragment fragment;

    MenuHideAnimationListener(SentenceTransportFragment frag) {
        fragment = frag;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The caret or the whole view may already be gone when the animation ends, so each is
        // checked.
        if (fragment.caretView != null) {
            fragment.caretView.setBackgroundResource(R.drawable.sentence_player_arrow_background);
        }

        // Posted, because changing the visibility of views inside the animated root while its
        // animation ends makes the root flicker.
        if (fragment.getView() != null) {
            fragment.getView().post(new HideMenuRunnable(this));
        }
    }
}
