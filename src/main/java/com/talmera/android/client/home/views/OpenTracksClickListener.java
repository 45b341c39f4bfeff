/*
 * Opens the TrackListFragment for HomescreenOfflineShuffleView's shuffled offline songs, after
 * first pointing the play button at the same container id.
 */
package com.talmera.android.client.home.views;

import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.detail.fragments.TrackListFragment;

class OpenTracksClickListener implements View.OnClickListener {
    final HomescreenOfflineShuffleView owner;

    OpenTracksClickListener(HomescreenOfflineShuffleView owner) {
        this.owner = owner;
    }

    /**
     * Opens the track list of the shuffled offline songs, with the same id as the play button.
     */
    @Override
    public void onClick(View view) {
        AppLog.log(false, HomescreenOfflineShuffleView.logTag, "BackgroundContainer - onClick");
        // Set before opening, so the play button refers to the same song list as the track list
        // shown.
        owner.playButtonView.setReferenceTrackIds(owner.getContainerId());

        Bundle b = new Bundle();
        // The songs list goes in as a Parcelable under TRACK_GROUP.
        b.putParcelable(ExtraKey.TRACK_GROUP.toString(), owner.getSongsList());
        owner.activity.showDetailFragment(TrackListFragment.class, b);
    }
}
