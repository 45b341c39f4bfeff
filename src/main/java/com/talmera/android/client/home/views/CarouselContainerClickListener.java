/*
 * Opens the track list detail screen when the carousel background is tapped. It builds a SongsList
 * from the carousel's current tracks and records the container id on the play button. It then
 * hands the list to TrackListFragment through a Bundle.
 */
package com.talmera.android.client.home.views;

import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.detail.fragments.TrackListFragment;
import com.talmera.androidsdk.model.SongsList;

class CarouselContainerClickListener implements View.OnClickListener {
    final HomescreenOfflineCarouselView carousel;

    CarouselContainerClickListener(HomescreenOfflineCarouselView carousel) {
        this.carousel = carousel;
    }

    @Override
    public void onClick(View view) {
        AppLog.log(false, HomescreenOfflineCarouselView.logTag, "BackgroundContainer - onClick");

        SongsList songsList  = carousel.getSongsList();
        // Done before navigating so the play button refers to the same id that getSongsList gives
        // the list.
        carousel.playButtonView.setReferenceTrackIds(carousel.getContainerId());

        Bundle b = new Bundle();
        b.putParcelable(ExtraKey.TRACK_GROUP.toString(), songsList);
        carousel.activity.showDetailFragment(TrackListFragment.class, b);
    }
}
