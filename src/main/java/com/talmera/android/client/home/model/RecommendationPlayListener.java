/*
 * Starts playback of a recommendation, or pauses or resumes it when its container is already
 * playing. Each type maps to a container loader, and the loader's container id is compared with
 * the player's current track group to choose between toggling and switching.
 */
package com.talmera.android.client.home.model;

import android.view.View;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.contexts.AlbumLoader;
import com.talmera.android.client.player.contexts.BaseContainerLoader;
import com.talmera.android.client.player.contexts.PlaylistLoader;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.Track;

/**
 * Play button of a recommendation: a track plays from its album, an album or playlist from its
 * start; the container already playing is paused or resumed instead.
 */
class RecommendationPlayListener implements View.OnClickListener {
    final DaisyObjectWithId musicObject;

    RecommendationPlayListener(DaisyObjectWithId musicObject) {
        this.musicObject = musicObject;
    }

    @Override
    public void onClick(View view) {
        // The binder is looked up on every click rather than kept, so a later bind is picked up.
        PlayerBinder player = BeatsApplication.getInstance().getPlayerBinder();
        // Nothing happens while the player is not bound yet.
        if (player == null) {
            return;
        }
        BaseContainerLoader loader = null;
        // Any other type leaves the loader null, so the click does nothing.
        switch (musicObject.getType()) {
            case TRACK:
                Track track = (Track) musicObject;
                // The track plays within its album, starting from this track's id.
                loader = new AlbumLoader(track.getAlbumId(), track.getId());
                break;
            case ALBUM:
                loader = new AlbumLoader(musicObject.getId());
                break;
            case PLAYLIST:
                loader = new PlaylistLoader(musicObject.getId());
                break;
            default:
                break;
        }
        if (loader != null) {
            // Same container: toggle the current playback instead of restarting it. With no track
            // group, a new controller is always started.
            if (player.getTrackGroup() != null && loader.getContainerId().equals(player.getTrackGroup().getId())) {
                player.playPause();
            } else {
                // Commits the EventTracker's current feature, set by the home pager on page
                // change, before playback switches.
                EventTracker.getInstance().commitFeature();
                player.switchController(loader, true);
            }
        }
    }
}
