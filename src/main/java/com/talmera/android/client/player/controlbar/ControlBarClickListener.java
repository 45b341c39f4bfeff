/*
 * Handles clicks on the mini control bar. Tapping the cover or the title text opens a larger
 * player, fast-forward skips to the next track, and the play button toggles play and pause. Each
 * branch fetches the player binder from the application at click time and does nothing while no
 * player is bound.
 */
package com.talmera.android.client.player.controlbar;

import android.view.View;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.player.PlayerBinder;

final class ControlBarClickListener implements View.OnClickListener {

    final PlayerControlBarFragment fragment;

    ControlBarClickListener(PlayerControlBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Views are matched against the fragment's fields, which onCreateView assigns before it
        // attaches this listener.
        if (view.equals(fragment.albumCover) || view.equals(fragment.textLayout)) {
            final PlayerBinder playerService = BeatsApplication.getInstance().getPlayer();
            if (playerService != null) {
                // A player whose playback mode is neither NORMAL nor SENTENCE opens nothing.
                switch (playerService.getPlaybackMode()) {
                    case NORMAL:
                        ((MainBeatsActivity) fragment.getActivity()).showFullPlayer();
                        break;
                    case SENTENCE:
                        // In sentence mode, offline mode opens the full player, and otherwise the
                        // sentence player opens.
                        if (AppPreferences.isOfflineMode())
                            ((MainBeatsActivity) fragment.getActivity()).showFullPlayer();
                        else
                            ((MainBeatsActivity) fragment.getActivity()).showSentencePlayer();
                        break;
                    default:
                        break;
                }
            }
        } else if (view.equals(fragment.fastForwardButton)) {
            final PlayerBinder playerService = BeatsApplication.getInstance().getPlayer();
            if (playerService != null) {
                playerService.skipNext();
            }
        } else if (view.equals(fragment.miniPlayerView.getPlayButton())) {
            AppLog.log(false, "PlayerControlBarFragment", "onClick - PlayButton");
            final PlayerBinder playerService = BeatsApplication.getInstance().getPlayer();
            if (playerService != null) {
                playerService.playPause();
            }

        }
    }
}
