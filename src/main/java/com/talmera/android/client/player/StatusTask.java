package com.talmera.android.client.player;

import com.talmera.android.client.player.events.PlaybackProgressEvent;
import com.talmera.android.client.player.playback3.PlayerStateUtils;

/**
 * A task which analyses the player's state, reports progress and marks the player as buffering
 * when the position has not changed for three consecutive checks.
 */
class StatusTask implements Runnable {
    final MusicPlayer player;
    /**
     * The media position recorded during the last call.
     */
    private int lastPosition;

    /**
     * The number of subsequent calls in which the position has not changed.
     */
    private int stallCount;

    StatusTask(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // Initialize last position and stall count.
        lastPosition = 0;
        stallCount = 0;

        // Loop forever.
        while (true) {
            // Exit properly when interrupted.
            if (Thread.currentThread().isInterrupted()) {
                break;
            }

            // Update our last known good position and duration.
            synchronized (player) {
                // Positions are sampled only while started (16). A paused or stopped player leaves
                // the counters unchanged.
                if (player.player != null && PlayerStateUtils.matchesMask(player.stateFlags, 16)) {
                    player.position = player.player.getCurrentPosition();
                    player.duration = player.player.getDuration();

                    // Calculate time.
                    int seconds = player.position / 1000;
                    int miliseconds = player.position % 1000;
                    int hours = seconds / 3600;
                    int min = (seconds - hours * 3600) / 60;
                    int sec = seconds - hours * 3600 - min * 60;
                    // A duration of 0 yields NaN or Infinity as the progress value.
                    float progress = ((float) player.position) / ((float) player.duration);

                    player.eventBus.post(new PlaybackProgressEvent(progress, hours, min, sec, miliseconds));

                    // If the position is the same, increment the stall count; otherwise update our state.
                    if (player.position == lastPosition) {
                        stallCount++;

                        // If we've reached this point, update state to buffering.
                        if (stallCount == 3) {
                            player.setState(PlayerState.BUFFERING);
                        }
                    } else {
                        player.setState(PlayerState.PLAYING);
                        lastPosition = player.position;
                        stallCount = 0;
                    }
                }
            }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException ie) {
                break;
            }
        }
    }
}
