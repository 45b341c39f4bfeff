package com.talmera.android.client.player.playback;

import com.talmera.android.client.common.cursor.CachedTrackList;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.player.events.IdListEvent;
import com.talmera.androidsdk.model.Track;

import java.util.List;

/**
 * A runnable task that reloads the container when tracks of the current track group were deleted.
 */
class DeletedTracksTask implements Runnable {
    /** The player controller to reload */
    final BasePlayerController controller;
    /** Holds the ids of the removed tracks */
    final IdListEvent removedEvent;

    /**
     * Constructs a new instance.
     *
     * @param controller An instance of {@code BasePlayerController}.
     * @param removedEvent    The request info.
     */
    DeletedTracksTask(BasePlayerController controller, IdListEvent removedEvent) {
        this.controller = controller;
        this.removedEvent = removedEvent;
    }

    @Override
    public void run() {

        // The null check must come first because the helper reads the track list of the current
        // group without checking it.
        if(controller.trackGroup!=null && hasDeletedTracks(removedEvent)) {
            // During playback, some tracks were removed
            AppLog.log(false, BasePlayerController.TAG, "*** Container has deleted tracks. Stopping playback and reloading container.");
            // First stop playback
            controller.stop(false);
            // The loader is stopped before the start index is reset so the old load cannot keep
            // delivering the stale list.
            controller.loader.onStop();

            // Start the current container again from index 0
            controller.loader.setStartIndex(0);
            // Playback is not started automatically after the reload.
            controller.play(controller.loader, false);
        }

    }

    /** Check if tracks are deleted **/
    private boolean hasDeletedTracks(IdListEvent event) {
        boolean hasDeletedTracks = false;
        List<Track> tracks = controller.trackGroup.getTracksList();

        // Each removed id is compared against every track, so the cost is removed count times list
        // size; the first match ends the search.
        for (String id : event.getItems()) {
            for (int i = 0; i < tracks.size(); i++) {

                // The cursor is checked on every step because it can close while the loop runs; a
                // closed cursor counts as no deleted tracks.
                if (tracks instanceof CachedTrackList
                        && ((CachedTrackList) tracks).getCursor().isClosed()) {
                    // Cannot access cursor once it has been closed
                    // Assume no match anymore
                    return hasDeletedTracks;
                }

                if (tracks.get(i).getId().equals(id)) {
                    return true;
                }
            }
        }
        return hasDeletedTracks;
    }
}
