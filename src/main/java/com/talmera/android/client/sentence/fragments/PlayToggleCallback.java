/*
 * Decides what a play button press means once the player binder is passed in: either request a new
 * sentence or toggle playback of the current one.
 */
package com.talmera.android.client.sentence.fragments;

import com.talmera.android.client.ServiceCallback;
import com.talmera.android.client.player.PlaybackMode;
import com.talmera.android.client.player.PlaybackState;
import com.talmera.android.client.player.PlayerBinder;

class PlayToggleCallback implements ServiceCallback<PlayerBinder> {
    final PlayClickListener listener;

    PlayToggleCallback(PlayClickListener frag) {
        listener = frag;
    }

    @Override
    public void onResult(PlayerBinder result) {
        // A new sentence is requested when none is active and the fragment is idle or the player
        // is out of sentence mode. The fragment is registered on the event bus first so it
        // receives the player events that follow, and the play button is disabled;
        // updateTransportViews re-enables it once the sentence is active.
        if (!listener.fragment.isSentenceActive() && (listener.fragment.idle || result.getPlaybackMode() != PlaybackMode.SENTENCE)) {
            if (!listener.fragment.eventBus.isRegistered(listener.fragment)) {
                listener.fragment.eventBus.register(listener.fragment);
            }

            if (listener.fragment.callback != null) {
                listener.fragment.setControlsEnabled(false);
                listener.fragment.callback.onPlayRequested();
            }
        } else if (listener.fragment.isSentenceActive() || !listener.fragment.idle) {
            if (listener.fragment.player.getPlaybackState() != PlaybackState.PLAYING) {
                result.play();
            } else {
                result.pause();
            }
        }
    }
}
