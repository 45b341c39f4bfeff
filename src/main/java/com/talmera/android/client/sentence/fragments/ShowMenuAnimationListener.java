/*
 * Completes the menu show slide: when it ends, it swaps the caret background, tells the callback
 * the menu is shown and reloads ratings, so the love and hate buttons reflect the current track.
 */
package com.talmera.android.client.sentence.fragments;

import android.view.animation.Animation;

import com.talmera.android.client.R;

class ShowMenuAnimationListener implements Animation.AnimationListener {
    final SentenceTransportFragment fragment;

    ShowMenuAnimationListener(SentenceTransportFragment frag) {
        fragment = frag;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(fragment.caretView != null) {
            fragment.caretView.setBackgroundResource(R.drawable.sentence_player_background);
        }

        if (fragment.callback != null) {
            fragment.callback.onMenuShown();
        }

        fragment.loadRatings();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
