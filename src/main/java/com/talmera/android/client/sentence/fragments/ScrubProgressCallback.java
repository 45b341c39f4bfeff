/*
 * Applies one playback progress event to the transport. In sentence mode it moves the scrub bar;
 * otherwise it leaves sentence mode the same way a track change does.
 */
package com.talmera.android.client.sentence.fragments;

import com.talmera.android.client.ServiceCallback;
import com.talmera.android.client.player.PlaybackMode;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.events.PlaybackProgressEvent;

class ScrubProgressCallback implements ServiceCallback<PlayerBinder> {
    final SentenceTransportFragment fragment;
    final PlaybackProgressEvent event;

    ScrubProgressCallback(SentenceTransportFragment frag, PlaybackProgressEvent e) {
        fragment = frag;
        event = e;
    }

    @Override
    public void onResult(PlayerBinder result) {
        if (result.getPlaybackMode() == PlaybackMode.SENTENCE) {
            // The loading indicator shown on a track change is hidden, and the event's progress
            // goes straight to the scrub bar.
            float progress = event.getProgress();
            fragment.playerView.hideLoading();
            fragment.playerView.getScrubBar().setProgress(progress);

            // The button is switched to playing only once idle is false, so progress during an
            // idle state leaves it untouched.
            if (!fragment.idle) {
                fragment.playerView.setPlayPauseButtonToPlaying(true);
            }
        } else {
            // playback is no longer in sentence mode, so reset the sentence player
            if (fragment.eventBus.isRegistered(fragment)) {
                fragment.eventBus.unregister(fragment);
            }

            fragment.playerView.resetSentenceMode();

            ((SentenceFragment) fragment.getParentFragment()).reset();

            fragment.resetSentence();
        }
    }
}
