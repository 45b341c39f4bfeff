/*
 * Plays the offline shuffle of HomescreenOfflineShuffleView, or pauses and resumes it when it is
 * already the player's current collection. The choice is made by the songs list's id.
 */
package com.talmera.android.client.home.views;

import android.view.View;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.contexts.SongsListSentence;
import com.talmera.androidsdk.model.SongsList;

class PlaySongsClickListener implements View.OnClickListener {
    final HomescreenOfflineShuffleView owner;

    PlaySongsClickListener(HomescreenOfflineShuffleView owner) {
        this.owner = owner;
    }

    /**
     * Toggles play or pause when the player already holds this shuffle; otherwise it plays the
     * shuffled offline tracks as a new context.
     */
    @Override
    public void onClick(View view) {
        AppLog.log(false, HomescreenOfflineShuffleView.logTag, "PlayButton - onClick");
        SongsList songsList = owner.getSongsList();
        // The play button is pointed at this container before playback, as the open-tracks click
        // does.
        owner.playButtonView.setReferenceTrackIds(owner.getContainerId());

        PlayerBinder playerBinder = BeatsApplication.getInstance().getPlayerBinder();
        // With no bound player the click only updates the play button.
        if (playerBinder != null) {
            // Same collection: toggle it instead of replacing it.
            if (playerBinder.isCurrentCollection(songsList.getId())) {
                playerBinder.playPause();
            } else {
                // Commits the tracked feature before the new context starts.
                EventTracker.getInstance().commitFeature();
                playerBinder.switchController(new SongsListSentence(songsList), true);
            }
        }
    }
}
