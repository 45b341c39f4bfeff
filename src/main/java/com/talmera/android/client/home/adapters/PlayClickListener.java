/*
 * Starts or toggles playback of an album or playlist from its play button. If the application's
 * player already holds a track group whose id equals the stored id, the click toggles play and
 * pause; otherwise a loader for the container type is built and handed to switchController.
 * Nothing happens when there is no player binder or the type is neither ALBUM nor PLAYLIST.
 */
package com.talmera.android.client.home.adapters;

import android.view.View;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.contexts.AlbumLoader;
import com.talmera.android.client.player.contexts.BaseContainerLoader;
import com.talmera.android.client.player.contexts.ContainerType;
import com.talmera.android.client.player.contexts.PlaylistLoader;

class PlayClickListener implements View.OnClickListener {

    final HomeModuleAdapter owner;

    public PlayClickListener(HomeModuleAdapter owner, ContainerType type, String trackId) {
        this.owner = owner;
        this.trackId = trackId;
        this.type = type;
    }

    /**
     * Holds the album or playlist id passed in by HomeModuleAdapter, compared with the current
     * track group's id.
     */
    String trackId;
    ContainerType type;
    @Override
    public void onClick(View clickedView) {
        AppLog.log(false, HomeModuleAdapter.TAG, "OnPlayedClicked - onClick");
        PlayerBinder player = BeatsApplication.getInstance().getPlayerBinder();
        if( player != null ){
            if (player.getTrackGroup() != null && trackId.equals(player.getTrackGroup().getId())) {
                player.playPause();
            } else {
                BaseContainerLoader loader = null;
                if (type == ContainerType.ALBUM) {
                    loader = new AlbumLoader(trackId);
                } else if (type == ContainerType.PLAYLIST) {
                    loader = new PlaylistLoader(trackId);
                }
                if (loader != null) {
                    player.switchController(loader, true);
                }
            }
        }
    }
}
