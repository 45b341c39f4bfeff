/*
 * Handles a player reset. If the player is still in sentence mode, it resets the parent
 * SentenceFragment and then this fragment to the idle sentence state. The parent must be a
 * SentenceFragment or the cast throws.
 */
package com.talmera.android.client.sentence.fragments;

import com.talmera.android.client.ServiceCallback;
import com.talmera.android.client.player.PlaybackMode;
import com.talmera.android.client.player.PlayerBinder;

class PlayerSentenceCallback implements ServiceCallback<PlayerBinder> {
    final SentenceTransportFragment fragment;

    PlayerSentenceCallback(SentenceTransportFragment frag) {
        fragment = frag;
    }

    @Override
    public void onResult(PlayerBinder result) {
        if (result.getPlaybackMode() == PlaybackMode.SENTENCE) {
            ((SentenceFragment) fragment.getParentFragment()).reset();

            fragment.resetSentence();
        }
    }
}
