/*
 * Handles taps on the carousel's play button. When the player already holds a collection with this
 * carousel's id, it toggles play and pause. Otherwise it records the feature use with EventTracker
 * and starts a new SongsListSentence built from the recent tracks.
 */
package com.talmera.android.client.home.views;

import android.view.View;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.contexts.SongsListSentence;
import com.talmera.androidsdk.model.SongsList;

class CarouselPlayClickListener implements View.OnClickListener {
    final HomescreenOfflineCarouselView carousel;

    CarouselPlayClickListener(HomescreenOfflineCarouselView carousel) {
        this.carousel = carousel;
    }

    @Override
    public void onClick(View view) {
        AppLog.log(false, HomescreenOfflineCarouselView.logTag, "PlayButton - onClick");
        SongsList songsList  = carousel.getSongsList();
        carousel.playButtonView.setReferenceTrackIds(carousel.getContainerId());

        PlayerBinder playerBinder = BeatsApplication.getInstance().getPlayerBinder();
        // With no player binder the tap does nothing beyond updating the reference id above.
        if (playerBinder != null) {
            // The id comes from getContainerId, so it matches only while the track count and last
            // track id are unchanged, e.g. "plOfflineLatestMix_3_" followed by the last track's
            // id.
            if (playerBinder.isCurrentCollection( songsList.getId())) {
                playerBinder.playPause();
            } else {
                SongsListSentence mContext = new SongsListSentence(songsList);
                EventTracker.getInstance().commitFeature();
                playerBinder.switchController(mContext, true);
            }
        }
    }
}
