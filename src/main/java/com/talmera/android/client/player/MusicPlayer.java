package com.talmera.android.client.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.player.events.PlaybackErrorEvent;
import com.talmera.android.client.player.events.PlayerCloseEvent;
import com.talmera.android.client.player.events.PlayerHolderEvent;
import com.talmera.android.client.player.events.PlayerStartEvent;
import com.talmera.android.client.player.playback3.PlayerStateUtils;
import com.mog.jni.MogTrack;
import de.greenrobot.event.EventBus;

/**
 * The music player implementation. This is a thin wrapper around {@link android.media.MediaPlayer}.
 * The player includes channel switching for gapless playback and a bit of state logic.
 */
public class MusicPlayer {
    /**
     * Our log tag.
     */
    static final String TAG = MusicPlayer.class.getSimpleName();

    /**
     * The state notifications sink.
     */
    EventBus eventBus;

    /**
     * The main media player which is exposed to the UI.
     */
    MediaPlayer player;

    /**
     * The second media player used for gapless playback.
     */
    MediaPlayer nextPlayer;

    /**
     * The track that's currently playing.
     */
    private MogTrack currentTrack;

    /**
     * The track that's been preloaded.
     */
    MogTrack preloadedTrack;

    /**
     * The thread responsible for updating our state when the player moves from {@link PlayerState#PLAYING}
     * to {@link PlayerState#BUFFERING}.
     */
    private Thread statusThread;

    /**
     * A bit mask representing the state of the player: 1 idle, 4 preparing, 8 prepared,
     * 16 started, 32 paused, 64 stopped, 128 completed, 256 released, 512 error.
     */
    int stateFlags;

    /**
     * The currently set data source ID.
     */
    String currentSource;

    /**
     * The preloaded source ID.
     */
    String preloadedSource;

    /**
     * Our internal state.
     */
    PlayerState playerState;

    /**
     * The last used media position. Used to resume playback.
     */
    int position;

    /**
     * The last used media duration.
     */
    int duration;

    /**
     * The position from which to resume playback.
     */
    private int resumePosition = -1;

    /**
     * The looper thread for this player.
     */
    private volatile Looper looper;

    /**
     * The handler which is responsible for running our tasks on the {@link #looper}.
     */
    private Handler handler;

    /**
     * The listener which tracks when a media has completed playing.
     */
    MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);

    /**
     * The media information listener.
     */
    MediaPlayer.OnInfoListener infoListener = new InfoListener(this);

    /**
     * The media error listener.
     */
    MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);

    /**
     * The player status update runnable.
     */
    private Runnable statusTask = new StatusTask(this);

    /**
     * The timeout task which is responsible with stopping the player if it remains
     * paused for too long.
     */
    private Runnable pauseTimeout = new PauseTimeoutTask(this);

    /**
     * The timeout task which is responsible with releasing the player if it remains in
     * the {@link PlayerState#STOPPED} state for too long.
     */
    private Runnable releaseTimeout = new ReleaseTimeoutTask(this);

    /**
     * The currently pending play request.
     */
    private PlayTask pendingPlay;

    /**
     * Initializes the music player.
     *
     * @param eventBus The player event bus.
     */
    public MusicPlayer(EventBus eventBus) {
        // All later posts to the handler depend on this thread, so the looper must exist before
        // the constructor returns; getLooper blocks until it does.
        this.eventBus = eventBus;
        playerState = PlayerState.STOPPED;

        // Start the looper thread and wait for the looper to be created.
        HandlerThread workerThread = new HandlerThread("MusicPlayerWorker");
        workerThread.start();
        looper = workerThread.getLooper();
        handler = new Handler(looper);

        // Initialize the actual player controller in the worker thread.
        handler.post(new ControllerInitTask(this));
    }

    /**
     * Shuts this player down.
     */
    public void shutdown() {
        Log.d(TAG, "Shutting down media player");

        // Clear any lingering callbacks.
        handler.removeCallbacksAndMessages(null);

        // Stop the status thread and then release this player.
        stopStatusThread();
        releaseMediaPlayer();
    }

    /**
     * Initializes the media player.
     */
    final void initializeMediaPlayer() {
        // Always releases the previous pair first, so calling this repeatedly never leaves two
        // live pairs behind.
        Log.d(TAG, "Initializing Media Player");
        AppLog.trace(false, TAG, "initializeMediaPlayer");

        // Avoid race conditions with the worker thread/other threads.
        synchronized (this) {
            // Release old player first.
            releaseMediaPlayer();

            // Initialize our players.
            player = new MediaPlayer();
            player.setOnCompletionListener(completionListener);
            player.setOnInfoListener(infoListener);
            player.setOnErrorListener(errorListener);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // After the player is initialized it will be in the idle state.
            stateFlags = 1;

            nextPlayer = new MediaPlayer();
            nextPlayer.setOnCompletionListener(completionListener);
            nextPlayer.setOnInfoListener(infoListener);
            nextPlayer.setOnErrorListener(errorListener);
            nextPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * Releases this player's resources.
     */
    final void releaseMediaPlayer() {
        AppLog.trace(false, TAG, "releaseMediaPlayer");

        // Avoid race conditions with the worker thread/other threads.
        synchronized (this) {
            // Check if we should even release.
            if (player != null) {
                Log.d(TAG, "Releasing media player");

                // Flags go to released (256) before the asynchronous release, so state checks
                // elsewhere fail from this point on.
                stateFlags = 256;

                final MediaPlayer currentPlayer = player;
                final MediaPlayer preloadPlayer = nextPlayer;

                // Clear all listeners.
                currentPlayer.setOnCompletionListener(null);
                currentPlayer.setOnInfoListener(null);
                currentPlayer.setOnErrorListener(null);
                currentPlayer.setOnPreparedListener(null);
                preloadPlayer.setOnCompletionListener(null);
                preloadPlayer.setOnInfoListener(null);
                preloadPlayer.setOnErrorListener(null);
                preloadPlayer.setOnPreparedListener(null);

                // Release the player.
                new Thread(new ReleasePlayersTask(this, currentPlayer, preloadPlayer), "MusicPlayerRelease").start();
            }
        }
    }

    /**
     * Plays a track with this player.
     *
     * @param track       The track to play.
     * @param doImmediate Whether playback should start as soon as the track is prepared.
     * @param dataSource  The data source ID corresponding to the requested track.
     */
    public void play(MogTrack track, boolean doImmediate, String dataSource) {
        // If we have a pending play task, we should drop it.
        if (pendingPlay != null) {
            handler.removeCallbacks(pendingPlay);
        }

        pendingPlay = new PlayTask(this, track, doImmediate, dataSource);
        handler.post(pendingPlay);
    }

    /**
     * Preloads a track.
     */
    public void preload(MogTrack track, String dataSource) {
        // Only preload if gapless is supported.
        if (Build.VERSION.SDK_INT < 16) {
            Log.v(TAG, "Gapless playback not supported before API 16");
        } else {
            handler.post(new PreloadTask(this, dataSource, track));
        }
    }

    /**
     * Causes the preloaded media to be released or unloaded.
     */
    public void invalidatePreloaded() {
        // Preloading only exists if gapless is supported.
        if (Build.VERSION.SDK_INT < 16) {
            Log.v(TAG, "Gapless playback not supported before API 16");
        } else {
            // Runs on the calling thread, not the worker, so the reset is done under the object
            // lock.
            if (nextPlayer == null) {
                Log.d(TAG, "Preloaded player is not ready");
            } else {
                Log.d(TAG, "Invalidating preloaded track");
                try {
                    synchronized (this) {
                        // Clear our own state.
                        clearPreloadedTrack();
                        preloadedSource = null;

                        // Reset the player so that it does not start when the
                        // current track ends.
                        nextPlayer.reset();
                    }
                } catch (Exception e) {
                    Log.d(TAG, "Could not reset preloaded media player");
                }
            }
        }
    }

    /**
     * Starts playback of the paused track.
     */
    public void start() {
        handler.post(new StartTask(this));
    }

    /**
     * Pauses playback.
     */
    public void pause() {
        handler.post(new PauseTask(this));
    }

    /**
     * Stops this player.
     *
     * @param saveState Whether the current position should be saved for a subsequent resume.
     */
    public void stopAsync(boolean saveState) {
        handler.post(new StopTask(this, saveState));
    }

    /**
     * Seeks to the specified position in the playing track.
     *
     * @param position The position to seek to as a percentage of the track length.
     */
    public void seekTo(int position) {
        Log.d(TAG, "Media Player: seek to: " + position);

        // 184 covers prepared, started, paused and completed.
        if (!PlayerStateUtils.matchesMask(stateFlags, 184)) {
            Log.w(TAG, "Cannot call MediaPlayer::seekTo from state: " + stateFlags);
        } else if (player == null) {
            Log.d(TAG, "Media player is not ready");
        } else { // Some devices cannot seek because of decoding issues.
            if (Utils.isSlowSamsungDevice()) {
                Log.i(TAG, "Due to issues at the decoding level we cannot seek on the MediaPlayer on certain devices, mainly the S4");
            } else {
                // The argument is a percentage. For example, with a 200000 ms duration and
                // position 25, the seek goes to 50000 ms. The multiplication is done in int before
                // the division.
                int seekPosition = (player.getDuration() * position) / 100;
                try {
                    player.seekTo(seekPosition);
                } catch (IllegalStateException ise) {
                    Log.i(TAG, "Could not seek player");
                }
            }
        }
    }

    /**
     * Gets the current playback position.
     *
     * @return The requested playback position when it is available, or 0.
     */
    public int getCurrentPosition() {
        if (player == null) {
            Log.d(TAG, "Media player is not ready");
        } else if (PlayerStateUtils.matchesMask(stateFlags, 11)) {
            return 0;
        } else if (PlayerStateUtils.matchesMask(stateFlags, 240)) {
            return player.getCurrentPosition();
        } else {
            Log.w(TAG, "Cannot call MediaPlayer::getCurrentPosition from state: " + stateFlags);
        }

        return 0;
    }

    /**
     * Returns the last player position known.
     *
     * @return An integer, representing the last playback position.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Gets the player's duration.
     *
     * @return The duration in milliseconds of the currently playing track, or 0 if the player
     * is not ready or in a state that does not allow it.
     */
    public int getDuration() {
        if (player == null) {
            Log.d(TAG, "Media player is not ready");
        } else if (PlayerStateUtils.matchesMask(stateFlags, 248)) {
            return player.getDuration();
        } else {
            Log.w(TAG, "Cannot call MediaPlayer::getDuration from state: " + stateFlags);
        }

        return 0;
    }

    /**
     * Returns the currently playing data source ID.
     *
     * @return The currently playing data source ID.
     */
    public String getCurrentSource() {
        return currentSource;
    }

    /**
     * Returns the preloaded data source ID.
     *
     * @return The preloaded data source ID.
     */
    public String getPreloadedSource() {
        return preloadedSource;
    }

    /**
     * Changes the player's looping information.
     *
     * @param looping whether the player should be looping.
     */
    public void setLooping(boolean looping) {
        handler.post(new SetLoopingTask(this, looping));
    }

    /**
     * The same contract as the underlying {@link MediaPlayer}.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        if (player == null) {
            Log.d(TAG, "Cannot set volume on null media player");
        } else if (PlayerStateUtils.matchesMask(stateFlags, 768)) {
            Log.d(TAG, "Cannot set volume when media player is in state: " + stateFlags);
        } else {
            player.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * Resets the current resume position.
     */
    public void resetResumePosition() {
        resumePosition = -1;
    }

    /**
     * Saves this position for a subsequent resume.
     *
     * @param position Our new resume position.
     */
    public void setResumePosition(int position) {
        resumePosition = position;
    }

    /**
     * Clears the preloaded track state.
     */
    final void clearPreloadedTrack() {
        // Only the reference is dropped; the nextPlayer contents are reset elsewhere.
        if (preloadedTrack != null) {
            preloadedTrack = null;
        }
    }

    /**
     * Clears the current track state.
     */
    private void clearCurrentTrack() {
        if (currentTrack != null) {
            currentTrack = null;
        }
    }

    /**
     * Loads and plays this track.
     *
     * @param track       The track to play.
     * @param doImmediate Whether playback should start as soon as the track is prepared.
     * @param dataSource  The data source ID corresponding to the requested track.
     */
    final void playTrack(MogTrack track, boolean doImmediate, String dataSource) {
        // Ignore requests for our current source while it is playing or preparing.
        if (track.equals(currentSource)) {
            Log.w(TAG, "Received a request to play our current source.");

            // Don't enqueue the request if the player is already playing this track.
            if (stateFlags == 16 || stateFlags == 32) {
                Log.i(TAG, "Already playing track, ignoring.");
                return;
            }

            // Don't enqueue if we're preparing right now.
            if (stateFlags == 4) {
                Log.i(TAG, "Currently preparing track, ignoring duplicate request.");
                return;
            }
        }

        // Clean up after ourselves first.
        cancelPauseTimeout();
        cancelReleaseTimeout();

        // Store the new source.
        currentSource = dataSource;

        // Try to drop the old source.
        if (Build.VERSION.SDK_INT >= 16) {
            try {
                player.setNextMediaPlayer(null);
            } catch (Exception e) {
                Log.d(TAG, "Could not clear next media player");
            }
        }

        // A new player pair is built for every track, and any preload chained to the old pair is
        // lost.
        initializeMediaPlayer();

        try {
            // Avoid race conditions with the worker thread/other threads.
            synchronized (this) {
                // Free the old track's data source.
                clearCurrentTrack();

                // If the incoming request is the preloaded track, free that too so that we
                // won't have to load it again in the future.
                if (currentSource != null && preloadedSource != null && currentSource.equals(preloadedSource)) {
                    clearPreloadedTrack();
                }

                currentTrack = track;

                // Now pass the data source to the player.
                player.setDataSource(currentTrack.getDataSourcePath());

                // Preparing (4) is set before the blocking prepare so duplicate requests during it
                // are ignored.
                stateFlags = 4;

                // Prepare the player.
                player.prepare();

                Log.i(TAG, "Media player prepared");
                stateFlags = 8;
            }

            // Just being ready to play is enough to transition this controller into this state.
            eventBus.post(new PlayerCloseEvent());

            if (doImmediate) {
                startPlayer();
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not set the media player's data source", e);

            // If we've encountered an error, just notify the player.
            eventBus.post(new PlaybackErrorEvent(stateFlags, 0, 0));
        }
    }

    /**
     * Starts the player.
     */
    final void startPlayer() {
        // Avoid race conditions and possible changes in different threads.
        synchronized (this) {
            // Make sure that the player is in a state where it wouldn't throw an exception.
            if (!PlayerStateUtils.matchesMask(stateFlags, 184)) {
                if (currentSource != null && currentTrack != null) {
                    Log.w(TAG, "Cannot start media player in state: " + stateFlags + ". Restarting...");

                    // For now, restart if this is our current value.
                    playTrack(currentTrack, true, currentSource);
                } else {
                    Log.w(TAG, "Cannot start media player with null data source. State: " + stateFlags);
                }

                return;
            }
        }

        // Start playback.
        setState(PlayerState.PLAYING);
        startStatusThread();

        // Cancel any old timeouts.
        cancelPauseTimeout();
        cancelReleaseTimeout();

        // If we have a resume position set, use it.
        if (resumePosition > -1) {
            Log.i(TAG, "Resuming after implicit stop at position: " + resumePosition);
            player.seekTo(resumePosition);
            resetResumePosition();
        }

        Log.i(TAG, "Starting media player");
        synchronized (this) {
            player.start();
            stateFlags = 16;
        }

        eventBus.post(new PlayerStartEvent());
    }

    /**
     * Pauses the player.
     */
    final void pausePlayer() {
        // We can pause only if the player can pause.
        synchronized (this) {
            // 176 is started, paused or completed. A pause from any other state becomes a stop
            // that saves no position.
            if (!PlayerStateUtils.matchesMask(stateFlags, 176)) {
                Log.w(TAG, "Cannot pause media player in state: " + stateFlags + ". Stopping...");

                // Since this means our player was buffering, it'll be best to send a stop request.
                stop(false);

                return;
            }
        }

        // Pause the player.
        synchronized (this) {
            player.pause();
            stateFlags = 32;
        }

        // Start the timeout, the player should stop itself after 300 seconds.
        stopStatusThread();
        schedulePauseTimeout();
    }

    /**
     * Stops the player.
     *
     * @param saveState Whether our current position should be saved for a subsequent resume.
     */
    final void stop(boolean saveState) {
        Log.d(TAG, "Stopping media player");

        // STOPPED is announced before the player is actually stopped, and before the state check.
        setState(PlayerState.STOPPED);

        if (saveState) {
            // This must run before player.stop, because only started or paused allow reading the
            // position.
            saveResumePosition();
        }

        // Clean up after ourselves.
        cancelPauseTimeout();
        stopStatusThread();

        synchronized (this) {
            // Stop only if in a state where we can stop.
            if (PlayerStateUtils.matchesMask(stateFlags, 248)) {
                player.stop();
                stateFlags = 64;
            } else {
                Log.w(TAG, "Cannot call MediaPlayer::stop from state: " + stateFlags);
            }
        }

        // Schedule a release.
        scheduleReleaseTimeout();

        // Forget our source.
        currentSource = null;
    }

    /**
     * Updates the player state and notifies the associated {@link #eventBus} if necessary.
     *
     * @param state The state to set.
     */
    void setState(PlayerState state) {
        // Events fire only on a change, so repeated calls with the same state are silent.
        if (playerState != state) {
            Log.d(TAG, "Player state changed: " + state);
            playerState = state;

            // Notify the sink.
            eventBus.post(new PlayerHolderEvent(playerState));
        }
    }

    /**
     * Starts the status thread.
     */
    private void startStatusThread() {
        // At most one status thread runs; a second start is a no-op while one is set.
        if (statusThread == null) {
            Log.d(TAG, "Starting status thread");

            statusThread = new Thread(statusTask, "MusicPlayerStatus");
            statusThread.start();
        }
    }

    /**
     * Stops this player's status thread.
     */
    private void stopStatusThread() {
        if (statusThread != null) {
            Log.d(TAG, "Interrupting status thread");

            // The thread is only interrupted, not joined, so it may finish one more iteration.
            statusThread.interrupt();
            statusThread = null;
        }
    }

    /**
     * Schedules a timeout which will make this player stop after 300 seconds.
     */
    private void schedulePauseTimeout() {
        // Removing first keeps exactly one pending timeout and restarts the countdown.
        handler.removeCallbacks(pauseTimeout);
        handler.postDelayed(pauseTimeout, 300000L);
    }

    /**
     * Cancels the pause timeout.
     */
    private void cancelPauseTimeout() {
        handler.removeCallbacks(pauseTimeout);
    }

    /**
     * Saves the resume position of this player.
     */
    final void saveResumePosition() {
        synchronized (this) {
            // 48 is started or paused, the only states where a current position is taken.
            if (PlayerStateUtils.matchesMask(stateFlags, 48)) {
                resumePosition = player.getCurrentPosition();
            }
        }
    }

    /**
     * Schedules a timeout which will make this player release after 600 seconds.
     */
    private void scheduleReleaseTimeout() {
        handler.removeCallbacks(releaseTimeout);
        handler.postDelayed(releaseTimeout, 600000L);
    }

    /**
     * Cancels the release timeout.
     */
    private void cancelReleaseTimeout() {
        handler.removeCallbacks(releaseTimeout);
    }
}
