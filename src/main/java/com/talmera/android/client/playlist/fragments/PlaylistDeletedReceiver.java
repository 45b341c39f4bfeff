/*
 * Broadcast receiver that UserPlaylistsFragment registers for playlist-deleted events; on each
 * event it logs and calls resetContent on the owner's adapter.
 */
package com.talmera.android.client.playlist.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talmera.android.client.common.util.AppLog;

class PlaylistDeletedReceiver extends BroadcastReceiver {
    final UserPlaylistsFragment owner;

    PlaylistDeletedReceiver( final UserPlaylistsFragment userPlaylistsFragment) {
        owner = userPlaylistsFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.log(false, UserPlaylistsFragment.LOG_TAG, "broadcastDeleted onReceive");
        // The adapter exists only after a load that returned at least one playlist, so a broadcast
        // before that is ignored.
        if (owner.playlistAdapter != null) {
            owner.playlistAdapter.resetContent();
        }
    }
}
