/*
 * Keeps the idle flag and player view in step with the fragment's stored player: a playing
 * sentence clears idle, and a player outside sentence mode resets the view's sentence mode.
 */
package com.talmera.android.client.sentence.fragments;

import com.talmera.android.client.ServiceCallback;
import com.talmera.android.client.player.PlaybackMode;
import com.talmera.android.client.player.PlaybackState;
import com.talmera.android.client.player.PlayerBinder;

class PlayerStateCheckCallback implements ServiceCallback<PlayerBinder> {
    final SentenceTransportFragment fragment;

    PlayerStateCheckCallback(SentenceTransportFragment frag) {
        fragment = frag;
    }

    @Override
    public void onResult(PlayerBinder result) {
        // Reads fragment.player rather than the binder passed in, so the fragment's player must
        // already be set. A paused sentence leaves idle unchanged.
        if (fragment.player.getPlaybackMode() == PlaybackMode.SENTENCE) {
            PlaybackState state = fragment.player.getPlaybackState();

            if (state == PlaybackState.PLAYING) {
                fragment.idle = false;
            }
        } else {
            fragment.playerView.resetSentenceMode();
        }
    }
}
