/*
 * Maps panel callbacks to player commands for the full player. Expanded toggles play and pause,
 * collapsed skips back, hidden skips forward, and a slide seeks. Every method does nothing while
 * the fragment has no player.
 */
package com.talmera.android.client.player.controlbar;

import android.view.View;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.player.playback2.PanelListener;

class PlaybackControlListener implements PanelListener {

    final FullPlayerFragment owner;

    PlaybackControlListener(FullPlayerFragment owner) {
        this.owner = owner;
    }

    public void onPanelExpanded(View v) {
        AppLog.log(false, FullPlayerFragment.TAG, "onPlayButtonClick");
        if (owner.player != null) {
            // Play/pause is sent only when the player has a track group. The track UI is refreshed
            // just before the toggle.
            if (owner.player.getTrackGroup() != null) {
                AppLog.log(false, FullPlayerFragment.TAG, "\t state: " + owner.player.getPlaybackState().name());
                owner.refreshTrackUi();
                owner.player.playPause();
            }
        }
    }

    public void onPanelCollapsed(View v) {
        if (owner.player != null) {
            owner.player.skipPrevious();
        }
    }

    public void onPanelHidden(View v) {
        if (owner.player != null) {
            owner.player.skipNext();
        }
    }

    public void onSlide(float slideOffset) {
        if (owner.player != null) {
            // The slide offset is scaled by 100 and truncated toward zero. For example, an offset
            // of 0.457 seeks to 45.
            owner.player.seekTo((int) (slideOffset * 100));
        }
    }
}
