package com.talmera.android.client.sentence.fragments;

import com.talmera.android.client.sentence.views.SentenceOptionFadeListener;

/**
 * Shows the content while the option fade runs, then hides it when the fade finishes.
 */
class PlayerVisibilityListener implements SentenceOptionFadeListener {
    final SentenceBuilderFragment owner;

    PlayerVisibilityListener(SentenceBuilderFragment builderFragment) {
        owner = builderFragment;
    }

    @Override
    public void onFadeStart() {
        // With no listener, fade events are ignored.
        if (owner.listener != null) {
            // at start of animation, make player visible
            owner.listener.setContentVisible(true);
        }
    }

    @Override
    public void onFadeEnd() {
        if (owner.listener != null) {
            // at end of animation, make player gone
            owner.listener.setContentVisible(false);
        }
    }
}
