/*
 * Handles errors reported by either of a MusicPlayer's two media players. It sets the error bit in
 * the owner's stateFlags, logs the error kind and rebuilds both players when the media server has
 * died. If playback was buffering or playing, it also stops the owner without saving the position
 * and posts a PlaybackErrorEvent. All of this runs while holding the owner's monitor, the same one
 * MusicPlayer's own synchronized blocks use.
 */
package com.talmera.android.client.player;

import android.media.MediaPlayer;
import android.util.Log;

import com.talmera.android.client.player.events.PlaybackErrorEvent;

/**
 * Listens for media error situations.
 */
class ErrorListener implements MediaPlayer.OnErrorListener {
    final MusicPlayer player;

    ErrorListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(final MediaPlayer eventTarget, int what, int extra) {
        synchronized (player) {
            // 512 is the error bit in MusicPlayer's state mask.
            player.stateFlags = 512;

            if (what == MediaPlayer.MEDIA_ERROR_IO) {
                Log.e(MusicPlayer.TAG, "Media I/O error: " + extra);
            } else if (what == MediaPlayer.MEDIA_ERROR_MALFORMED) {
                Log.e(MusicPlayer.TAG, "Malformed media detected: " + extra);
            } else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                // initializeMediaPlayer releases and replaces both players and sets stateFlags
                // back to 1, so for this error the event below carries 1 rather than 512.
                Log.e(MusicPlayer.TAG, "Media server died!");

                // Recreate the players.
                player.initializeMediaPlayer();
            } else if (what == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                Log.w(MusicPlayer.TAG, "Media request timed out.");
            } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                Log.e(MusicPlayer.TAG, "Unknown media error encountered: " + extra);
            } else if (what == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
                Log.e(MusicPlayer.TAG, "Media format not supported: " + extra);
            } else {
                Log.w(MusicPlayer.TAG, "Unknown error " + what + " received from player, extra code is " + extra);
            }

            if (player.playerState == PlayerState.BUFFERING || player.playerState == PlayerState.PLAYING) {
                Log.e(MusicPlayer.TAG, "Player encountered error");

                // If the player was buffering or playing, we can only drop the ball
                // and issue a stop command.
                player.stop(false);

                // Notify the sink of this event.
                player.eventBus.post(new PlaybackErrorEvent(player.stateFlags, what, extra));
            }

            // Suppress the OnCompletion event.
            return true;
        }
    }
}
