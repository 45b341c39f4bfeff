/*
 * Drives one MediaPlayer through the music service's track list, keeping its lifecycle as bit
 * flags in playerState and checking MediaPlayer calls against masks of allowed flags. A play
 * request marks the buffer BUFFERING and asks the track prefetcher for the track; download events
 * arriving in restoreState let prepareTrack set the data source and prepare asynchronously. The
 * prepared listener starts playback through doPlay, which takes the wake and Wi-Fi locks and wakes
 * a status thread posting positions each second. Completion advances by repeat mode, errors retry,
 * skip or stop, and a pause schedules a full stop ten minutes later.
 */
package com.talmera.android.client.player.playback3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.cache.TrackPrefetcher;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.DialogHelper;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.player.errors.PlaybackEventHandler;
import com.talmera.android.client.player.model.MusicService;
import com.talmera.android.client.player.model.PlayMode;
import com.talmera.android.client.player.model.PlayerStateNotifier;
import com.talmera.android.client.player.model.RepeatMode;
import com.talmera.android.client.player.model.audio.AudioFocusListener;
import com.talmera.android.client.player.playback2.PlayState;
import com.talmera.android.client.player.playback2.PlayerCallback;
import com.talmera.android.client.player.playback2.PlayerControls;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.contentprovider.offline.storage.OfflineStorage;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.List;

/** Plays the music service's tracks through a MediaPlayer. */
public class MediaPlayerController
                                        implements
                                            MediaPlayer.OnCompletionListener,
                                            MediaPlayer.OnErrorListener,
                                            MediaPlayer.OnInfoListener,
                                            PlayerControls,
                                            PlayerCallback {

    /**
     * Consecutive skips made by onError after its retries are used up; doPlay and every explicit
     * playAtPosition reset it to 0, so a successful start or a user choice restores the budget of
     * three skips.
     */
    private int skipCount;
    /**
     * Same-track retries made by onError while playing; onError allows three before it turns to
     * skipping.
     */
    private int errorRetries;

    private static final String logTag = MediaPlayerController.class.getCanonicalName();
    /**
     * Partial wake lock that keeps the CPU running during playback; acquired in doPlay, released
     * on pause, stop and cleanup.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * NONE when prepared or idle, BUFFERING from a play request until startPlayingIfReady handles
     * the file event, FAILURE after onError; play() reads it to choose between resuming and
     * requesting the track again.
     */
    private BufferState bufferState;
    /**
     * PLAYING or STOPPED, where STOPPED also stands for paused; it starts null, which
     * togglePlayPause ignores and play() treats as not playing.
     */
    private PlayState playState;
    /**
     * Set only after stop has fully stopped and released; doPlay clears it again.
     */
    private boolean playbackStopped;

    /**
     * volatile because the status thread reads it while the caller's thread can replace it in
     * initializeMediaPlayer.
     */
    private volatile MediaPlayer mediaPlayer;// the MediaPlayer object

    /**
     * When false at the start of playAtPosition, the track loads but playState is forced to
     * STOPPED and the service is told LOAD_NEWTRACK; playAtPosition then sets it true, so only the
     * first load can be a silent one.
     */
    private boolean playRequested;
    private boolean pendingRefresh;

    // Bit flag of the MediaPlayer state, checked with PlayerStateUtils.matchesMask
    private volatile int playerState;

    /**
     * Together with resumeTrackId, the position doPlay seeks to once, and only if the current
     * track's id still matches; playAtPosition drops the marker when a different track is chosen
     * and onCompletion clears it.
     */
    private int resumePosition;
    private String resumeTrackId;

    /**
     * Runs stopRunnable ten minutes after a pause; the callback is removed again on stop, on
     * prepare and in cleanup.
     */
    private Handler handler;
    /**
     * Single background thread running statusRunnable; null when not running, so startStatusThread
     * never creates a second one.
     */
    private Thread statusThread;
    private Runnable statusRunnable;
    private Runnable stopRunnable;
    /**
     * Full Wi-Fi lock keeping the radio awake while playing, with the same acquire and release
     * points as the wake lock.
     */
    private WifiManager.WifiLock wifiLock;
    /**
     * Spice request manager on which onTrackFinished executes the track save request.
     */
    private DaisySpiceManager responseListener;
    private MusicService musicService;

    /**
     * Track and list index last chosen by playAtPosition; startPlayingIfReady matches download
     * events against currentTrack's track id, and updateService pushes both to the service.
     */
    private Track currentTrack;
    private int trackPosition;

    /**
     * Receives removeTrack calls from cacheTrack for each download progress event while buffering.
     */
    private PlaybackEventHandler downloader;

    /**
     * Called when the media player has finished preparing a track.
     */
    protected MediaPlayer.OnPreparedListener preparedListener;
    /**
     * Number of prepareAsync calls, only written to the log.
     */
    private int prepareCount;

    /**
     * Application used for system services, broadcasts and the audio focus request.
     */
    BeatsApplication context;

    public MediaPlayerController(BeatsApplication context,
                           MusicService service,
                           PlaybackEventHandler downloader,
                           Handler handler) {

        // Registers this controller as the application's player controls first, before the fields
        // below are assigned.
        context.setPlayerControls(this);
        this.context = context;
        this.musicService = service;
        this.downloader = downloader;

        bufferState = BufferState.NONE;
        pendingRefresh = false;

        prepareCount = 0;

        // Runs when prepareAsync finishes and marks the player prepared (8). A STOPPED (paused)
        // controller keeps the prepared player without starting it; otherwise buffering ends, and
        // playback starts only if audio focus is already held and playState is PLAYING, while
        // without focus it just requests focus.
        preparedListener = mediaPlayer -> {
            playerState = 8; // prepared
            if (playState == PlayState.STOPPED) {
                return;
            }
            bufferState = BufferState.NONE;
            if (AudioFocusListener.hasFocus() && musicService != null) {
                if (playState == PlayState.PLAYING) {
                    doPlay();
                }
            } else {
                Log.d(logTag, "Requesting audio focus.");
                AudioFocusListener.requestFocus(this.context);
            }
        };

        responseListener = BeatsApplication.getDaisySpiceManager();

        this.handler = handler;

        //Create status runnable
        this.statusRunnable = () -> {
            // Loops until interrupted; each pass holds the statusRunnable monitor, reads duration
            // and position only while started (16), posts them, then waits up to one second, so
            // doPlay's notifyAll triggers an immediate update.
            boolean intr = false;
            while (!intr) {
                int seekDone = -1;
                int bufferedTo = -1;
                int bufferedPercent = -1;
                boolean buffering = false;

                synchronized (statusRunnable) {
                    int duration = 0;
                    int position = 0;
                    boolean readOk = false;
                    if (isPlaying()) {
                        try {
                            // Copies the volatile reference so both reads hit the same player even
                            // if initializeMediaPlayer swaps it meanwhile.
                            MediaPlayer player = mediaPlayer;
                            duration = player.getDuration();
                            position = player.getCurrentPosition();
                            readOk = true;
                        } catch (IllegalStateException e) {
                            Log.d(logTag, "Player state changed while reading position", e);
                        }
                    }
                    if (readOk) {

                        Log.d(logTag, "getCurrentPosition() - duration: " + duration + " position: " + position);

                        Bundle bundle = new Bundle();

                        bundle.putString(PlayerSettings.PLAYER_EVENT_NAME, PlayerSettings.PLAYER_EVENT_NAME_POSITION);
                        // Fraction played: for example 30000 ms of 200000 ms gives 0.15.
                        bundle.putFloat(PlayerSettings.PLAYER_POSITION_SEEK, position / (float)duration);
                        bundle.putLong(PlayerSettings.PLAYER_POSITION_CURRENT, position);
                        bundle.putLong(PlayerSettings.PLAYER_POSITION_DURATION, duration);
                        bundle.putInt(PlayerSettings.PLAYER_BUFFER_BUFFEREDTO, bufferedTo);
                        bundle.putInt(PlayerSettings.PLAYER_BUFFER_BUFFEREDTOPERCENT, bufferedPercent);
                        bundle.putBoolean(PlayerSettings.PLAYER_BUFFER_BUFFERING, buffering);
                        bundle.putBoolean(PlayerSettings.PLAYER_BUFFER_SEEKDONE, seekDone == 0);

                        PlayerStateNotifier.notifyListeners(bundle);

                    }
                    try {
                        // wait releases the monitor; stopStatusThread's interrupt arrives here as
                        // InterruptedException and ends the loop, and an interrupt arriving
                        // outside the wait stays flagged, so the next wait throws at once.
                        statusRunnable.wait(1000);
                    }
                    catch (InterruptedException e) {
                        Log.d(logTag, "Status thread interrupted", e);
                        intr = true;
                    }
                }
            }
        };

        // Posted by pausePlayback with a ten-minute delay so a long pause ends in a full stop.
        this.stopRunnable = () -> stop();

        // Starts in idle (1) with listeners attached; the locks below are created here but not
        // acquired until doPlay.
        initializeMediaPlayer();

        wakeLock = ((PowerManager)context.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MusicPlayer");
        wifiLock = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(WifiManager.WIFI_MODE_FULL, "MusicPlayer");

    }

    /**
     * Releases any existing player, then builds a fresh one on the music stream with this
     * controller as completion, info and error listener, and sets the state back to idle (1).
     * prepareTrack uses it after a release, and onError uses it when the media server dies.
     */
    private void initializeMediaPlayer() {
        Log.d(logTag, "Initializing Media Player");

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        mediaPlayer = new MediaPlayer();

        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnErrorListener(this);

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        playerState = 1; // idle

    }

    @Override
    public PlayState getState() {
        return playState;
    }

    @Override
    public void togglePlayPause() {
        Log.d(logTag, "togglePlayPause - state: " + playState);

        // The PAUSE transport event goes out before pausing; a STOPPED (also paused) controller
        // goes through play(), and any other state, including the initial null, does nothing.
        if (playState == PlayState.PLAYING) {
            musicService.sendTransportEvent(Event.EventType.PAUSE, null, null);
            pause();
        } else if (playState == PlayState.STOPPED) {
            play();
        }
    }

    public void play() {
        Log.i(logTag, "play");
        Log.d(logTag, "\t state: " + playState);

        if (playState == PlayState.PLAYING) {
            Log.d(logTag, "\t State already playing.");
        } else {

            // A STOPPED controller that is still BUFFERING is treated as a failed load, so the
            // track is requested again below instead of waiting for a download.
            if (bufferState == BufferState.BUFFERING && playState == PlayState.STOPPED) {
                bufferState = BufferState.FAILURE;
            }

            if (bufferState == BufferState.NONE) {
                // prepared, started, paused or playback completed
                if (PlayerStateUtils.matchesMask(playerState, 184)) {
                    Log.d(logTag, "Resuming playback");
                    // 184 is prepared 8, started 16, paused 32 and completed 128; a paused player
                    // (32 & 184 = 32) resumes in place, while a stopped one (64 & 184 = 0) or a
                    // released one reaches playAt below and restarts the current track from its
                    // index.
                    doPlay();
                    musicService.sendTransportEvent(Event.EventType.RESUME, null, null);
                } else {
                    Log.d(logTag, "Restarting playback");
                    playAt(musicService.indexOf(musicService.getCurrentTrack()));
                }
            } else {
                // FAILURE reloads the current track and makes sure the status thread runs; a
                // controller that is BUFFERING while PLAYING is left to its pending load.
                if (bufferState == BufferState.FAILURE) {
                    playAt(musicService.indexOf(musicService.getCurrentTrack()));
                    startStatusThread();
                }
            }
        }
    }


    /**
     * Starts the prepared player; reached from play() and from the prepared listener.
     */
    private void doPlay() {
        Log.i(logTag, "doPlay");

        // Only a subset of player states are valid for starting the media player.
        if (!PlayerStateUtils.matchesMask(playerState, 184)) {
            Log.w(logTag, "Cannot call MediaPlayer::start from state: " + playerState);
            return;
        }

        // Asks the service to take audio focus when it is not held; start proceeds either way.
        if (!AudioFocusListener.hasFocus()) {
            musicService.setAudioFocus(true);
        }

        // These states are set before start, so the listeners notified below already see PLAYING.
        playRequested = true;
        playbackStopped = false;
        playState = PlayState.PLAYING;

        startStatusThread();

        Bundle bundle = new Bundle();
        bundle.putString("PLAYER_EVENT_NAME", "PLAYBACK_STARTED");
        PlayerStateNotifier.notifyListeners(bundle);

        // A pending resume point applies only to the same track and only once, since the marker is
        // cleared right after.
        if (resumeTrackId != null && resumeTrackId.equals(currentTrack.getId())) {
            Log.i(logTag, "Resuming after implicit stop at position: " + resumePosition);
            mediaPlayer.seekTo(resumePosition);
        }
        resumeTrackId = null;

        mediaPlayer.start();
        playerState = 16; // started
        // A successful start resets the skip budget used by onError.
        skipCount = 0;

        // Wakes the status thread from its one-second wait so the new position is posted at once.
        synchronized (statusRunnable) {
            statusRunnable.notifyAll();
        }

        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        if (!wifiLock.isHeld()) {
            wifiLock.acquire();
        }

        sendToggleBroadcast();
    }

    /**
     * Marks playback as requested before loading, so playAtPosition keeps PLAYING and reports
     * PLAYING_NEWTRACK rather than LOAD_NEWTRACK.
     */
    public void playAt(int position) {
        playRequested = true;
        playAtPosition(position, true, true);
    }

    public void playAtPosition(int position, boolean setPlayState, boolean explicitPlay) {

        // Nothing loads for an inactive account with a network connection, which gets the
        // subscription dialog instead, or when external storage is not mounted, which gets the
        // SD-card dialog.
        if (!PreferencesStore.isAccountActive() && Utils.isNetworkConnected(context)) {
            showLimitedExperienceDialog();
        } else if (!OfflineStorage.isExternalStorageMounted()) {
            showSdCardDialog();
        }  else {


            Log.d(logTag, "Play - position: " + position
                    + ", setPlayState: " + setPlayState
                    + ", explicitPlay: " + explicitPlay);

            // Only explicit plays reset the skip budget; automatic advances from completion or
            // errors keep counting.
            if (explicitPlay) {
                skipCount = 0;
            }

            TrackPrefetcher prefetcher = TrackPrefetcher.getInstance();
            pendingRefresh = false;

            List<Track> trackList = null;

            if (musicService != null) {
                trackList = musicService.getTracks();
            }

            if (trackList == null || trackList.size() == 0) {
                Log.e(logTag, "\t Trying to play when trackList is NULL or EMPTY! Returning.");
                return;
            }

            Log.d(logTag, "\t trackList.size(): " + trackList.size());
            // A position outside the list is ignored: for a list of 5, only 0 to 4 load.
            if (position >= 0 && position < trackList.size()) {

                bufferState = BufferState.BUFFERING;

                if (setPlayState) {
                    playState = PlayState.PLAYING;
                }

                // The first load without a prior play request stays stopped, even if setPlayState
                // asked for PLAYING.
                if (!playRequested) {
                    playState = PlayState.STOPPED;
                }

                Track track = trackList.get(position);
                // A null track or one without a track id is only logged; loading continues with
                // it.
                if (track == null || TextUtils.isEmpty((track.getTrackId()))) {
                    Log.e(logTag, "\t Requested track is NULL or trackId is NULL! Track will not play.");
                }

                // Counts as new whenever either track or either id is missing; only two equal
                // non-empty ids mark the same track, and then the running player is left alone.
                boolean isNewTrack = true;

                if (musicService != null) {
                    Track serviceTrack = musicService.getCurrentTrack();

                    if (track != null && serviceTrack != null) {
                        String serviceTrackId = serviceTrack.getTrackId();
                        String playQueueTrackId = track.getTrackId();

                        if (!TextUtils.isEmpty(playQueueTrackId) && !TextUtils.isEmpty(serviceTrackId)) {
                            isNewTrack = !playQueueTrackId.equals(serviceTrackId);
                        }
                    }
                }

                trackPosition = position;
                currentTrack = track;


                // A resume marker for another track is discarded so doPlay cannot seek a different
                // track.
                if (resumeTrackId != null && !resumeTrackId.equals(currentTrack.getId())) {
                    resumeTrackId = null;
                }


                if (isNewTrack) {
                    // A different track stops a started player (seek to 0, then stop, state 64)
                    // before the new one loads.
                    if (isPlaying()) {
                        mediaPlayer.seekTo(0);
                        mediaPlayer.stop();
                        playerState = 64; // stopped

                        sendToggleBroadcast();
                    }

                    //check list in case it preloaded the current request
                    Track currentTrack = prefetcher.getCurrentTrack();
                    // On an explicit choice of a track other than the prefetcher's current one,
                    // the prefetch queue is cancelled; automatic advances keep the queue.
                    if (track != null && currentTrack != null && explicitPlay) {
                        if (!track.equals(currentTrack)) {
                            prefetcher.cancelAndClearQueue();
                        }
                    }
                }

                //Add currently playing track to the prefetch queue.
                boolean prepareTrack = true;
                // Buffering ends when restoreState receives a ready, progress or done event for
                // this track id, which leads to prepareTrack on the file.
                prefetcher.requestTrack(track, prepareTrack, explicitPlay);

                // playDisabled is true only before the first requested play; the service gets the
                // track and index either way.
                updateService(!playRequested, false);

                playRequested = true;

                Log.d(logTag, "\t bufferState: " + bufferState.name());
                Log.d(logTag, "\t state: " + playState.name());

            }
        }
    }

    /**
     * Creates the thread only if none exists, so repeated calls from doPlay and play() keep a
     * single status thread.
     */
    private void startStatusThread() {
        if (statusThread == null) {
            Log.d(logTag, "Starting status thread");
            statusThread = new Thread(statusRunnable, "MediaPlayerStatus");
            statusThread.start();
        }
    }

    /**
     * The interrupt ends the loop in statusRunnable; clearing the field lets the next start create
     * a new thread.
     */
    private void stopStatusThread() {
        if (statusThread != null) {
            Log.d(logTag, "Interrupting status thread");
            statusThread.interrupt();
            statusThread = null;
        }
    }

    /**
     * Pauses playback (call play() to resume)
     */
    public void pause() {
        
        // Any state but PLAYING is ignored, so a second pause does not restart the ten-minute
        // timer.
        if (playState == PlayState.PLAYING) {
            pausePlayback();
        }

    }

    /** Pause playback. */
    private void pausePlayback() {
        
        // STOPPED is also the paused state. togglePlayPause() and play() resume from it.
        playState = PlayState.STOPPED;

        // The locks are released even when the player is not in the started state.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }

        if (wifiLock.isHeld()) {
            wifiLock.release();
        }

        // MediaPlayer.pause is only called from started (16); otherwise only the controller state
        // changes.
        if (isPlaying()) {
            mediaPlayer.pause();
            playerState = 32; // paused
            sendToggleBroadcast();
        }

        // Stop completely after ten minutes in pause.
        handler.removeCallbacks(stopRunnable);
        // 600000 ms is ten minutes; removing first keeps at most one stop pending.
        handler.postDelayed(stopRunnable, 600000L);
    }

    public void stop() {
        Log.d(logTag, "Media Player: stop");

        // A full stop releases audio focus, the locks and the MediaPlayer, ends the status thread
        // and clears the prefetch queue; afterwards the state is released (256), so play()
        // restarts the track and prepareTrack builds a new player.
        playState = PlayState.STOPPED;

        handler.removeCallbacks(stopRunnable);

        if (musicService != null) {
            musicService.releaseAudio();
        }

        // prepared, started, paused, stopped or playback completed
        if (PlayerStateUtils.matchesMask(playerState, 248)) {
            // 248 allows prepared, started, paused, stopped and completed; from idle, initialized,
            // preparing or error the stop call is skipped, but the player is still released below.
            mediaPlayer.stop();
            playerState = 64; // stopped
        } else {
            Log.w(logTag, "Cannot call MediaPlayer::stop from state: " + playerState);
        }

        if (wakeLock.isHeld()) {
            wakeLock.release();
        }

        if (wifiLock.isHeld()) {
            wifiLock.release();
        }

        // Release runs whatever stop did; an exception here is only logged, so the rest of the
        // teardown still happens.
        try {
            mediaPlayer.release();
        } catch (Exception e) {
            Log.w(logTag, "Could not release media player", e);
        }

        playerState = 256; // released
        stopStatusThread();

        TrackPrefetcher.getInstance().cancelAndClearQueue();

        sendToggleBroadcast();

        Bundle bundle = new Bundle();
        bundle.putString("PLAYER_EVENT_NAME", "PLAYER_STOPPED");
        PlayerStateNotifier.notifyListeners(bundle);

        playbackStopped = true;

    }

    /** Immediately skips to the next track. */
    public int playNext(boolean explicitPlay) {
        // Stays -1 when there is no next track; onTrackFinished stops on that value.
        int newTrackPosition = -1;

        Log.d(logTag, "next - explicitPlay: " + explicitPlay);

        if (musicService.hasNextTrack()) {
            newTrackPosition = musicService.getNextTrackPosition();

            // The service can report a next track yet return -1, which is logged and ignored.
            if (newTrackPosition != -1) {

                // PLAYING is requested; explicitPlay decides whether the skip budget resets and
                // the prefetch queue is cancelled.
                playAtPosition(newTrackPosition, true, explicitPlay);

                int tracksFetched = musicService.getTracks().size();

                AppLog.log(false, logTag, "Next");
                AppLog.log(false, logTag, "\t position: " + newTrackPosition);
                AppLog.log(false, logTag, "\t tracksFetched: " + tracksFetched);
                AppLog.log(false, logTag, "\t totalTracks: " + musicService.getTotalTracks());

                // Loads more when the new position is within ten of the fetched end and more
                // tracks exist: position 95 with 100 fetched of 300 gives 105 > 100 and 100 < 300,
                // so the next tracks load.
                if (newTrackPosition + 10 > tracksFetched
                        && tracksFetched < musicService.getTotalTracks()) {

                    AppLog.log(false, logTag, "\t\t Loading Next Tracks!!!");
                    musicService.loadNextTracks();
                }
            } else {
                Log.e(logTag, "Track Error - Next ignored.");
            }


        }

        return newTrackPosition;
    }

    @Override
    public boolean isPlaying() {
        // Only the started flag (16) counts; paused, prepared or preparing players are not
        // playing.
        return (playerState == 16);
    }

    /** Updates the MusicService. */
    private void updateService(boolean playDisabled, boolean isOfflineSource) {
        
        Log.d(logTag, "updateService - noExplicitPlaying: " + playDisabled);

        // Pushes the chosen index and track to the service, with the play flag true unless
        // playback is disabled; listeners then get LOAD_NEWTRACK when disabled and
        // PLAYING_NEWTRACK otherwise.
        musicService.setTrackIndex(this.trackPosition);
        musicService.setTrack(currentTrack, !playDisabled, isOfflineSource);

        if (musicService.getPlaybackMode().equals(PlayMode.NORMAL)
                && (currentTrack != null)) {
        }

        Bundle bundle = new Bundle();
        bundle.putString("PLAYER_EVENT_NAME",
                    playDisabled ? "LOAD_NEWTRACK"
                                : "PLAYING_NEWTRACK");

        PlayerStateNotifier.notifyListeners(bundle);
    }

    public void onTrackFinished() {
        Log.d(logTag, "Media Player: finished");

        // Completion while paused or stopped does nothing more.
        if (playState == PlayState.PLAYING) {

            // Online only, saves the finished track through the media API, with the request run on
            // the spice manager; offline mode skips it.
            if (!AppPreferences.isOfflineMode()) {
                MediaApi music = ApiRegistryProvider.getRegistry().get(MediaApi.class);
                music.saveTrack(musicService.getCurrentTrack(), null).execute(responseListener);
            }

            musicService.sendTransportEvent(Event.EventType.PLAY, null, null);

            // REPEAT_SONG reloads the same index as a non-explicit play; otherwise the next track
            // plays, and at the end of the list (-1) playback stops fully.
            if (musicService.getRepeatMode().equals(RepeatMode.REPEAT_SONG)) {
                playAtPosition(musicService.getTrackIndex(), true, false);
            } else if (playNext(false) == -1) {
                stop();
            }


        }
    }

    @Override
    public synchronized void restoreState(Bundle aSavedState) {
        // Routes download events by name; startPlayingIfReady acts only for the current track
        // while buffering. Progress events prepare once more than 4% is downloaded (0.05 passes,
        // 0.04 does not), and each one while buffering also hands its track id to cacheTrack.
        // synchronized, so concurrent events are handled one at a time.
        String eventType = aSavedState.getString("PLAYER_EVENT_NAME");
        if (eventType != null) {
            if ("MEDIA_FILE_CACHED_FILE_READY".equals(eventType)) {
                Log.d(logTag, eventType);
                startPlayingIfReady(aSavedState);
            } else if ("MEDIA_FILE_DOWNLOADER_PROGRESS".equals(eventType)) {
                if (bufferState == BufferState.BUFFERING) {
                    float progress = aSavedState.getFloat("DOWNLOAD_PROGRESS");
                    if (progress > 0.04F) {
                        startPlayingIfReady(aSavedState);
                    }

                    String trackId = aSavedState.getString("TRACK_ID");
                    cacheTrack(trackId);
                }
            } else if ("MEDIA_FILE_DOWNLOAD_DONE".equals(eventType)) {
                startPlayingIfReady(aSavedState);
            }
        }
    }

    private void cacheTrack(String trackId) {
        // Passes the id to the event handler's removeTrack.
        downloader.removeTrack(trackId);
    }

    /**
     * Starts preparing the file if the current track is still buffering and the bundle is for that track.
     * @param aTrackInfo - contains trackId and Path to file.
     */
    private void startPlayingIfReady(Bundle aTrackInfo) {
        String trackId = aTrackInfo.getString("TRACK_ID");
        String path = aTrackInfo.getString("DOWNLOAD_LOCATION");
        Log.d(logTag, "checkAndStartPlaying - trackId: " + trackId + ", path: " + path);

        // Requires currentTrack to be set; events for another track, or arriving after buffering
        // ended, are ignored.
        if (bufferState == BufferState.BUFFERING && currentTrack.getTrackId().equals(trackId)) {
            try {
                prepareTrack(path);
            } catch (Exception exception) {
                Log.e(logTag, Log.getStackTraceString(exception));
            }
            // Buffering ends even when prepareTrack threw, so later progress or done events for
            // the same track do not prepare it again.
            bufferState = BufferState.NONE;
            Log.e(logTag, "DOWNLOAD LOCATION: " + path);
        }
    }

    /**
     * Prepare the current request for playback.
     * Sets the data source and calls prepareAsync.
     * @param aAudioUrl - url to stream or file to play.
     * @return false only if the retry after a failed first attempt also failed
     */
    protected boolean prepareTrack(String aAudioUrl) {
        Log.i(logTag, "prepareTrackForPlayback: " + aAudioUrl);
        boolean aReturn = true;
        //Remove stop timer.
        handler.removeCallbacks(stopRunnable);

        try {
            // any state except preparing and released
            if (PlayerStateUtils.matchesMask(playerState, 763)) {
                // For example idle (1 & 763 = 1) or error (512) is reset to idle; a preparing
                // player keeps its state, so setDataSource throws IllegalStateException and the
                // retry path below resets it.
                Log.d(logTag, "Preparing track. Resetting media player");
                mediaPlayer.reset();
                playerState = 1; // idle
            }

            // After stop or cleanup the player is released (256) and must be rebuilt before it
            // accepts a data source.
            if (PlayerStateUtils.matchesMask(playerState, 256)) {
                Log.d(logTag, "Preparing track. Need to initialize media player");
                initializeMediaPlayer();
            }

            mediaPlayer.setDataSource(aAudioUrl);
            playerState = 2; // initialized
            // The prepared listener is attached again on every prepare.
            mediaPlayer.setOnPreparedListener(preparedListener);

            Log.d(logTag, "\t prepareAsync called (1), count: " + prepareCount);
            prepareCount++;

            playerState = 4; // preparing
            // Returns at once; the prepared listener or onError fires later.
            mediaPlayer.prepareAsync();
        } catch (Throwable thr) {
            try {
                Log.e(logTag, "Error trying to play: " + aAudioUrl, thr);

                // Retries once after 1 second, only for local-host URLs or an
                // IllegalStateException. Other failures go to onError, as a player error does.
                if (aAudioUrl != null && (aAudioUrl.indexOf("127.0.0.1") != -1 || thr instanceof IllegalStateException)) {
                    if (aAudioUrl.indexOf("127.0.0.1") != -1) {
                        Log.e(logTag, "Detected offline track.  Waiting 1 sec and trying again...");
                    } else if (thr instanceof IllegalStateException) {
                        Log.e(logTag, "Attempted to Play or Pause a track that is not Prepared.");
                    }

                    try {
                        // Sleeps on the calling thread for one second before the second try; an
                        // interrupt only shortens the wait.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // ignore
                    }

                    // The retry resets without a state check, which also clears a player stuck in
                    // preparing.
                    mediaPlayer.reset();
                    playerState = 1; // idle

                    mediaPlayer.setDataSource(aAudioUrl);
                    playerState = 2; // initialized

                    mediaPlayer.setOnPreparedListener(preparedListener);

                    Log.d(logTag, "\t prepareAsync called (2), count: " + prepareCount);
                    prepareCount++;

                    playerState = 4; // preparing
                    mediaPlayer.prepareAsync();
                } else {
                    // Treated as an unknown player error, so onError's retry, skip or stop logic
                    // applies.
                    onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }

            } catch (Throwable t) {
                Log.e(logTag, "Error trying to play: " + aAudioUrl, t);
                // A failing second attempt or onError call is logged and reported through the
                // false return.
                aReturn = false;
            }

        }
        return aReturn;
    }

    /**
     * Getter for the handler.
     *
     * @return always null.
     */
    @Override
    public Handler getHandler() {
        return null;
    }


    @Override
    public void finalize() {

        try {
            super.finalize();
        } catch (Throwable throwable) {
        }

        // Runs cleanup when the controller is finalized, after the superclass finalize, whose
        // exception is swallowed.
        cleanup();
    }

    @Override
    public void onCompletion(MediaPlayer aMediaPlayer) {
        // Completion ends any pending resume point for the finished track.
        resumeTrackId = null;           //clear the implicit-stop resume marker.
        // A looping player keeps its previous state.
        if (!aMediaPlayer.isLooping()) {
            playerState = 128;    //playback completed, no looping.
        }
        onTrackFinished();
    }

    @Override
    public boolean onInfo(MediaPlayer aMediaPlayer, int aWhat, int aExtra) {
        if (aWhat == MediaPlayer.MEDIA_INFO_UNKNOWN) {
            Log.i(logTag, "Media info unknown");

        } else if (aWhat == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            Log.i(logTag, "Player started buffering.");

        } else if (aWhat == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            Log.i(logTag, "Player done buffering.");

        } else if (aWhat == MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING) {
            Log.i(logTag, "Bad interleaving detected.");

        } else if (aWhat == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
            Log.w(logTag, "Seek not supported!");

        } else if (aWhat == MediaPlayer.MEDIA_INFO_METADATA_UPDATE) {
            Log.i(logTag, "New metadata available.");

        }

        // false marks the info as not handled; every case here only logs.
        return false;
    }

    @Override
    public boolean onError(MediaPlayer aMediaPlayer, int aWhat, int aExtra) {
        boolean aReturn = true;
        // Any error puts the player in error (512), which blocks setVolume, and marks the buffer
        // FAILURE, so play() reloads the track instead of resuming.
        playerState = 512; // error
        bufferState = BufferState.FAILURE;

        if (aWhat == MediaPlayer.MEDIA_ERROR_IO) {
            Log.e(logTag, "Media I/O error: " + aExtra);

        } else if (aWhat == MediaPlayer.MEDIA_ERROR_MALFORMED) {
            Log.e(logTag, "Malformed media detected: " + aExtra);

        } else if (aWhat == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            Log.e(logTag, "Media server died!");
            // The dead server's player is replaced by a fresh idle one.
            initializeMediaPlayer();

        } else if (aWhat == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            Log.w(logTag, "Media request timed out.");

        } else if (aWhat == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            Log.e(logTag, "Unknown media error encountered: " + aExtra);

        } else if (aWhat == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
            Log.e(logTag, "Media format not supported: " + aExtra);

        } else {
            Log.w(logTag, "Unknown error " + aWhat + " received from player, extra code is "
                          + aExtra);
        }

        // While playing, the first three errors retry the current index, then come up to three
        // skips to the next track, then a full stop; for example a fourth error with skipCount 0
        // skips and sets skipCount to 1. These calls are non-explicit, so they do not reset
        // skipCount.
        if (playState == PlayState.PLAYING) {
            //Retry up to 3 times.
            if (errorRetries < 3) {
                ++errorRetries;
                Log.e(logTag, "Player encountered error. Retry track. Retry count=" + errorRetries);
                playAtPosition(musicService.getTrackIndex(), true, false);
            } else {    //Skip up to 3 times.
                if (skipCount < 3) {
                    ++skipCount;
                    Log.e(logTag, "Player encountered error. Exceeded retries. Skipping to next track. Skip count=" + skipCount);
                    playNext(false);
                } else {
                    Log.e(logTag, "Player encountered error. Exceeded retries and skips.");
                    stop();
                }
            }
        } else {
            // Returning false lets Android call the completion listener, which only advances while
            // playing; listeners also get PLAY_ERROR.
            aReturn = false;
            Bundle bundle = new Bundle();
            bundle.putString("PLAYER_EVENT_NAME", "PLAY_ERROR");
            PlayerStateNotifier.notifyListeners(bundle);
        }

        return aReturn;
    }

    private void sendToggleBroadcast() {
        // Announces a play/pause change both as a system broadcast and to in-process listeners.
        Intent aIntent = new Intent("TOGGLE_PLAYER_STATE");
        context.sendBroadcast(aIntent);

        Bundle bundle = new Bundle();
        bundle.putString("PLAYER_EVENT_NAME", "TOGGLE_PLAYER_STATE");
        PlayerStateNotifier.notifyListeners(bundle);
    }

    /**
     * Dialog to show the subscription prompt.
     */
    public void showLimitedExperienceDialog() {

        // Without a current activity no dialog is shown.
        FragmentActivity activity = BeatsApplication.getCurrentActivity();
        if (activity != null) {
            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_limited_experience, null);

            //Listener for closing the widget
            DismissDialogListener closeListener =
                    new DismissDialogListener(this, dialog);
            // A tap anywhere on the layout dismisses the dialog; the subscribe button gets its own
            // listener below.
            layout.setOnClickListener(closeListener);

            //Listener for subscribing from widget
            SubscribeClickListener launchSubscriptionListener =
                    new SubscribeClickListener(this, dialog);
            layout.findViewById(R.id.dialog_limited_experience_subscribe_now).
                    setOnClickListener(launchSubscriptionListener);

            dialog.setContentView(layout);

            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            dialog.show();
        }
    }

    public void showSdCardDialog() {
        DialogHelper helper = new DialogHelper(BeatsApplication.getCurrentActivity());
        helper.showSdCardMountedDialog();
    }

    public void setVolume(float leftVolume, float rightVolume) {
        // Volume is set only on an existing player that is neither released nor in error (768 =
        // 256 + 512); other states pass.
        if (mediaPlayer == null) {
            Log.d(logTag, "Cannot set volume on null media player");
        }
        else if (PlayerStateUtils.matchesMask(playerState, 768)) { // released or error
            Log.d(logTag, "Cannot set volume when media player is in state: " + playerState);
        }
        else {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    /** Stops playback and releases all resources. */
    @Override
    public void release() {
        Log.d(logTag, "Shutting down media player");
        // stop releases the player and the locks; cleanup then also drops all pending handler
        // callbacks and the status thread.
        stop();
        cleanup();
    }

    private void cleanup() {
        Log.d(logTag, "Cleaning up media player");
        // Drops every pending callback and message on the handler passed to the constructor, not
        // only stopRunnable.
        handler.removeCallbacksAndMessages(null);

        if (statusThread != null) {
            statusThread.interrupt();
            statusThread = null;
        }

        if (wakeLock != null && wakeLock.isHeld()) {
            Log.d(logTag, "Releasing wake lock.");
            wakeLock.release();
        }

        if (wifiLock != null && wifiLock.isHeld()) {
            Log.d(logTag, "Releasing wake lock.");
            wifiLock.release();
        }

        if (mediaPlayer != null) {
            Log.d(logTag, "Releasing media player");
            mediaPlayer.release();
        }
    }
}
