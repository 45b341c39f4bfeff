/*
 * Forwards a skip click to the callback when one is set, and always resets the scrub bar to zero
 * so it restarts before new progress events arrive.
 */
package com.talmera.android.client.sentence.fragments;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
    final SentenceTransportFragment fragment;

    SkipClickListener(SentenceTransportFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View view) {
        if (fragment.callback != null) {
            fragment.callback.onSkip();
        }

        fragment.playerView.getScrubBar().setProgress(0f);
    }
}
