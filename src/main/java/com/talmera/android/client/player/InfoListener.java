/*
 * Logs the info codes reported by the media players and changes no state; codes not listed below
 * are ignored without logging.
 */
package com.talmera.android.client.player;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Listens for media information.
 */
class InfoListener implements MediaPlayer.OnInfoListener {
    final MusicPlayer player;

    InfoListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onInfo(MediaPlayer playerInstance, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_UNKNOWN) {
            Log.i(MusicPlayer.TAG, "Media info unknown");
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            Log.i(MusicPlayer.TAG, "Player started buffering.");
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            Log.i(MusicPlayer.TAG, "Player done buffering.");
        } else if (what == MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING) {
            Log.i(MusicPlayer.TAG, "Bad interleaving detected.");
        } else if (what == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
            Log.w(MusicPlayer.TAG, "Seek not supported!");
        } else if (what == MediaPlayer.MEDIA_INFO_METADATA_UPDATE) {
            Log.i(MusicPlayer.TAG, "New metadata available.");
        }

        // Returning false reports that the info was not handled; nothing here reacts to buffering
        // start or end, which StatusTask detects by itself from a stalled position.
        return false;
    }
}
