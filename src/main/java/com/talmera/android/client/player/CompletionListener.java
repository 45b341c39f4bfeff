package com.talmera.android.client.player;

import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;

import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.player.events.MuteEvent;

/**
 * A listener that handles track completions for the media player. This makes it very easy to
 * switch from the playing track to the next track in the most efficient way, exactly when the
 * track is finished.
 */
class CompletionListener implements MediaPlayer.OnCompletionListener {
    final MusicPlayer player;

    CompletionListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer eventTarget) {
        Log.d(MusicPlayer.TAG, "Playback completed");

        // Check if the preloaded player is indeed playing.
        boolean isPreloadedPlaying = false;

        // Avoid race conditions and possible changes in different threads.
        synchronized (player) {
            try {
                // A reset or unprepared nextPlayer throws here, and that is treated as no chained
                // track.
                isPreloadedPlaying = player.nextPlayer.isPlaying();
            } catch (IllegalStateException ise) {
                Log.d(MusicPlayer.TAG, "Could not check playing state on preloaded player");
            }

            // If the finished player isn't looping and no preloaded track took over,
            // playback has completed.
            if (!eventTarget.isLooping() && !isPreloadedPlaying) {
                player.stateFlags = 128;
                player.setState(PlayerState.STOPPED);
            }

            // Switch channels so that the preloaded player becomes the main one.
            if (isPreloadedPlaying) {
                Log.d(MusicPlayer.TAG, "Preloaded player started next track. Swapping player references.");

                // Swap references.
                MediaPlayer temporaryPlayer = player.player;
                player.player = player.nextPlayer;
                player.nextPlayer = temporaryPlayer;

                // Swap the source.
                player.currentSource = player.preloadedSource;
                player.preloadedSource = null;

                // Our resume position should be reset.
                player.resetResumePosition();

                // If the last position is larger than the last duration, seek back to the start.
                if (player.position > player.duration) {
                    Log.w(MusicPlayer.TAG, "Last media position is great than last media duration. Seeking to 0.");

                    // seekTo takes a percentage, so 0 means the start. It acts only in states 8,
                    // 16, 32 and 128.
                    player.seekTo(0);
                }

                // Ensure old media player won't start again.
                if (Build.VERSION.SDK_INT >= 16) {
                    try {
                        player.player.setNextMediaPlayer(null);
                    } catch (Exception e) {
                        Log.e(MusicPlayer.TAG, "Could not clear next media player", e);
                    }
                }
            }

            // Calculate the number of songs listened to.
            int songsListened = AppPreferences.getNumberOfSongsListened();

            // If number of songs listened is at max INT value then reset it else Increment count by 1
            if (songsListened == Integer.MAX_VALUE) {
                songsListened = 0;
            }

            songsListened += 1;

            AppPreferences.setNumberOfSongsListened(songsListened);

            // Notify the sink of this event.
            player.eventBus.post(new MuteEvent(isPreloadedPlaying));
        }
    }
}
