/*
 * Runs on the controller's handler once TrackLoadCallback gets a non-null track group, and
 * installs that group on the controller. On the first load it picks a playable start track, unless
 * the loader only loads; later groups are only posted as events.
 */
package com.talmera.android.client.player.playback;

import android.util.Log;

import com.talmera.android.client.player.contexts.LoadMode;
import com.talmera.androidsdk.model.TrackGroup;

/** Applies a loaded track group to the controller. */
class TrackGroupApplier implements Runnable {
    final TrackLoadCallback callback;
    final BasePlayerController controller;
    final TrackGroup trackGroup;

    TrackGroupApplier(
            TrackLoadCallback callback,
            BasePlayerController controller,
            TrackGroup trackGroup) {
        this.callback = callback;
        this.controller = controller;
        this.trackGroup = trackGroup;
    }

    @Override
    public void run() {
        // Loading stays true while the loader reports more tracks to come.
        callback.fetcher.loading = callback.fetcher.loader.hasMoreTracks();
        // Shuffle order is rebuilt from the new list, so the start search below uses indices that
        // match it.
        if (controller.isShuffling()) {
            controller.shuffleTracks(trackGroup.getTracksList());
        }
        controller.trackGroup = trackGroup;
        if (callback.fetcher.started) {
            // Track group has been loaded after the controller has started, so only post it.
            callback.fetcher.postTrackGroup(trackGroup);
        } else {
            LoadMode loadMode = callback.fetcher.loader.getLoadMode();
            // A load-only request installs the group without choosing a current track or starting
            // playback.
            if (loadMode == LoadMode.LOAD_ONLY) {
                return;
            }
            int startIndex;
            boolean allowCurrentTrack = true;
            // A container load happens once: the mode goes back to normal, and includeCurrent is
            // false for the start search.
            if (loadMode == LoadMode.CONTAINER_LOAD) {
                callback.fetcher.loader.setLoadMode(LoadMode.NORMAL);
                allowCurrentTrack = false;
            }
            if (controller.hasTracks()) {
                startIndex = controller.findPlayableIndex(0, callback.fetcher.loader
                        .getStartIndex(), allowCurrentTrack);
            } else {
                startIndex = -1;
            }

            // On -1 or an out-of-range index, started stays false, so a later load runs this
            // branch again.
            if (startIndex >= 0 && startIndex < trackGroup.getTracksList().size()) {
                controller.setCurrentIndex(startIndex);
                callback.fetcher.started = true;
                if (callback.fetcher.autoPlay) {
                    controller.setPlayWhenReady(true);
                    controller.notifyPartialSkip(true);
                }
            } else {
                // No playable start index was found in the loaded container
                Log.d(TrackGroupFetcher.TAG, "Start index is outside the bounds of the track list");
            }
        }
    }
}
