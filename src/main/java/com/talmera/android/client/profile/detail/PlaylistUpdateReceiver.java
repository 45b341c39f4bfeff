package com.talmera.android.client.profile.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talmera.android.client.common.util.AppLog;

/**
 * Receives playlist update broadcasts and marks the fragment's playlists
 * as needing a reload.
 * 
 */
class PlaylistUpdateReceiver extends BroadcastReceiver {
    
    final ProfileFragment profileFragment;
    
    /**
     * Constructor.
     * 
     * @param newFragment the ProfileFragment who uses this receiver
     */
    PlaylistUpdateReceiver(ProfileFragment newFragment) {
        profileFragment = newFragment;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.log(false, ProfileFragment.TAG,
                "broadcastUpdatePlaylist onReceive: " + intent.getAction());
        // Only sets a flag; the reload happens later when the fragment checks playlistsDirty, so
        // this receiver does no network or UI work itself.
        profileFragment.playlistsDirty = true;
    }

}
