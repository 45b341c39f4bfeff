/*
 * Reacts to a track change. In sentence mode it reloads the current track and shows the loading
 * indicator. Otherwise it leaves sentence mode: it drops the event bus registration, resets the
 * player view, resets the parent SentenceFragment (whose type the cast requires), then resets the
 * fragment.
 */
package com.talmera.android.client.sentence.fragments;

import com.talmera.android.client.ServiceCallback;
import com.talmera.android.client.player.PlaybackMode;
import com.talmera.android.client.player.PlayerBinder;

class PlayerStateChangeCallback implements ServiceCallback<PlayerBinder> {
    final SentenceTransportFragment fragment;

    PlayerStateChangeCallback(SentenceTransportFragment frag) {
        fragment = frag;
    }

    @Override
    public void onResult(PlayerBinder result) {
        if (result.getPlaybackMode() == PlaybackMode.SENTENCE) {
            // load the current/working song to update the progress and stuff
            fragment.loadCurrentTrack();

            // suppressScrub skips the loading indicator for one track change only, because it is
            // cleared right after.
            if (!fragment.suppressScrub) {
                fragment.playerView.showLoading();
            }

            fragment.suppressScrub = false;
        } else {
            // playback is no longer in sentence mode, so reset the sentence player
            if (fragment.eventBus.isRegistered(fragment)) {
                // Unregistering stops further player events reaching the fragment until onResume
                // or PlayToggleCallback registers it again.
                fragment.eventBus.unregister(fragment);
            }

            fragment.playerView.resetSentenceMode();

            ((SentenceFragment) fragment.getParentFragment()).reset();
            fragment.resetSentence();
        }
    }
}
