/*
 * startDownload2 or startDownloadWithPlay requests playback metadata with this object as the
 * listener. handleMetadataResponse stores the metadata on the track and starts a thread whose
 * run() calls runDownload, which builds the MogDownloader and enters pollDownloadState. Stop and
 * remove are atomic flags set from other threads and read by the poll loop every 250 ms, and error
 * handling can restart the download recursively on the same thread. Subclasses supply the metadata
 * request parameters and the failure report, while the DownloadListener callbacks are called at
 * each stage.
 */
package com.talmera.android.client.downloadmanager.service;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.talmera.android.client.cache.TrackPrefetcher;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.downloadmanager.util.DownloadHelper;
import com.talmera.android.client.downloadmanager.listener.DownloadListener;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.contentprovider.offline.storage.OfflineStorage;
import com.talmera.androidsdk.contentprovider.offline.storage.StorageLocation;
import com.talmera.androidsdk.model.PlaybackMetadata;
import com.talmera.androidsdk.model.PlaybackMetadataSingleResponse;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.playback.PlaybackApi;
import com.talmera.androidsdk.toolbox.core.requestparams.StreamParams;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.mog.jni.DownloadState;
import com.mog.jni.MogDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.net.ConnectException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads one track: fetches playback metadata, then runs a MogDownloader on its own thread and
 * polls its state until done, failed, stopped or removed.
 */
public abstract class BaseTrackDownloader
	extends RetryingRequestListener
	implements DownloadListener, Runnable
{
    public static final String TAG = BaseTrackDownloader.class.getSimpleName();

    protected final Track track;
    protected final Context context;
    protected final StorageLocation storage;
    /**
     * Set by initDownload and null until the first download begins, which deleteFile tolerates.
     */
    protected File file;

    /**
     * The most recent thread from startThread; each start replaces the reference.
     */
    protected Thread thread;

    /**
     * The last state read by the poll loop. isDownloadInProgress and isDownloadActive read it, and
     * it keeps its last value after the downloader is released.
     */
    DownloadState state;
    protected MogDownloader downloader;
    private int threadCount;
    private String downloadPath;

    public final boolean explicitPlay = false;

    /**
     * Incremented before each protocol- or network-error retry, and reset to 0 whenever a poll
     * sees DOWNLOADING.
     */
    protected int retryCount = 0;
    private final int maxRetries = 5;

    /**
     * Per-run flags that run() resets and that every nested runDownload level of that run shares.
     */
    private boolean failed = false;
    private boolean finished = false;
    /**
     * Atomic because callers set them from other threads while the download thread reads them.
     */
    protected AtomicBoolean stopRequested = new AtomicBoolean(false);
    protected AtomicBoolean removeRequested = new AtomicBoolean(false);

    /**
     * Reset to 0 when a valid metadata response arrives.
     */
    protected AtomicInteger metadataAttempts = new AtomicInteger(0);

	/**
	 * The context comes from ApplicationHolder; the connectivity check is its only use here.
	 */
	public BaseTrackDownloader(StorageLocation storage, Track track){
        this.storage = storage;
        this.context = ApplicationHolder.getApplication();
        this.track = track;
	}

    /**
     * Request the track's metadata including location; once it arrives
     * the download thread is started.
     */
    public void startDownload2() {
        // Holds this object's lock for the check and the request, the same lock that stopDownload,
        // removeDownload and resetStop take.
        synchronized (this) {
            Log.i(TAG, "Start download (startDownload()) called for: "
                    + track.getTitle()
                    + " in the state: Stopped is " + isStopped2()
                    + " ON: " + Thread.currentThread().getName());

            // Unreachable as a guard: track.getTitle() in the log above already dereferences
            // track, so a null track throws before this check.
            if (track == null) {
                throw new NullPointerException("Track cannot be null on download request.");
            }

            // A download counts as in progress only with a live downloader, no stop request and a
            // DOWNLOADING, PAUSED or CONNECTING state; otherwise metadata is requested again.
            if (! isDownloadInProgress()) {
                // Always passes true as the explicit-play flag; startDownloadWithPlay lets the
                // caller choose.
                requestMetadata(true);
            }
        }
    }

    /**
     * Same as {@link #startDownload2()}, passing the explicit play flag
     * on to the metadata request.
     */
    public void startDownloadWithPlay(final boolean explicitPlay){
        synchronized (this) {
            Log.i(TAG, "Start download (startDownload(final boolean isExplicitPlay)) called for: "
                    + track.getTitle()
                    + " in the state: Stopped is " + isStopped2()
                    + " ON: " + Thread.currentThread().getName());

            if (track == null) {
                throw new NullPointerException("Track cannot be null on download request.");
            }

            if (! isDownloadInProgress()) {
                requestMetadata(explicitPlay);
            }
        }
    }

    /**
     * Toggle this boolean to indicate that the thread
     * no longer needs to stream the content necessary
     * for the track.
     */
    public void stop2(){
        Log.i(TAG, "stop() called for: " + track.getTitle());
        // Only sets the flag; the polling thread sees it after its next 250 ms sleep, and a
        // pending metadata response is dropped.
        stopRequested.set(true);
    }

    /*
     * Marks the track as pending to be removed from the offline caching.
     * If a download thread is running, this should gracefully stop that.
     */
    public void remove2() {
        Log.i(TAG, "remove() called for: " + track.getTitle());
        // The flag is set before the stopped check, so a running poll loop takes its removal
        // branch at its next check.
        removeRequested.set(true);

        // If this track was already stopped, we can
        // just remove the download from consideration.
        if (isStopped2()) {
            removeDownload();
        }
    }

	@Override
	public void run() {
        Log.d(TAG, "Run is called for the track " + getTrack().getTitle());
		// Background priority keeps the download from competing with foreground work.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		// Cleared for each run, so a thread started after an earlier failure reports and cleans up
		// again.
		failed = false;
		finished = false;
		runDownload();
	}

    /**
     * Return if this Downloader was toggled to stop a track from downloading.
     */
    public final boolean isStopped2() {
        return stopRequested.get();
    }
    /**
     * Return if this Downloader was toggled to remove a track from downloading.
     */
    public final boolean isRemoved() {
        return removeRequested.get();
    }

    /**
     * Sets the stop flag, drops the downloader and deletes the partial file; the file is gone even
     * when the stop only pauses.
     */
    public synchronized void stopDownload() {
        AppLog.log(false, TAG, "stopDownload");
        stopRequested.set(true);
        // Called under this object's lock, so the callback must not block on another thread that
        // needs the same lock.
        onComplete();
        releaseDownloader();

        deleteFile(file);
    }

    /**
     * Drop the downloader and delete the partially downloaded file.
     */
    private synchronized void removeDownload() {
        AppLog.log(false, TAG, "removeDownload");
        // Setting the flag again is harmless when the poll loop already set it and needed when
        // called from remove2.
        removeRequested.set(true);
        // Runs while holding this object's lock, like stopDownload().
        onResume();
        releaseDownloader();
        deleteFile(file);
    }

    /**
     * Request the playback metadata for the track; the result arrives
     * through this listener.
     */
	public void requestMetadata(final boolean isExplicitPlay) {
        Log.d(TAG, "Metadata called for track: " + track.getTitle());

        // The response comes back to onRequestSuccess or onRequestFailure on this object, which is
        // passed as the listener.
        ApiRegistryProvider.getRegistry()
                .getApi(PlaybackApi.class)
                .fetchPlaybackMetadata(buildMetadataParams(track.getId(),
                        isExplicitPlay), this, true);
	}

	@Override
	public void onRequestSuccess(final Object response){
        // RetryingRequestListener is extended as a raw type, so the response arrives as Object and
        // is cast here.
        handleMetadataResponse((PlaybackMetadataSingleResponse) response);
	}

	/**
	 * @return the Track attached to this TrackDownloader 
	 */
	public Track getTrack(){
		return track;
	}

    /**
     * Each call starts a new thread even if one is running; the only caller,
     * handleMetadataResponse, is reached only after the start methods' in-progress check.
     */
    protected void startThread() {
        thread = new Thread(this);
        // The counter is per instance, so every thread of one downloader is numbered from its own
        // count starting at 0.
        thread.setName("TrackDownloader-" + threadCount++);
        thread.start();
    }

    /**
     * Runs on the download thread and reads the metadata that handleMetadataResponse stored on the
     * track.
     */
    protected void initDownload(Track track) throws IOException {
        // A bitrate of 0 or an empty location makes the init fail below with a RuntimeException,
        // which runDownload reports through handleFailure.
        final int bitrate = track.getMetaData().bitrate;

        // The file name is built from track id and bitrate, so the same track at a different
        // bitrate gets a different file.
        file = new File(OfflineStorage.createTrackFile(track.getTrackId(),
                String.valueOf(bitrate), storage));

        // The native downloader writes to the file's path using the key from DownloadHelper.
        downloader = new MogDownloader(file.getAbsolutePath(),
                DownloadHelper.getCryptoKey(), false);

        final String uri = track.getMetaData().getLocation();
        if ((!TextUtils.isEmpty(uri)) && (bitrate != 0)) {
            downloader.setSource(uri, bitrate);
            downloadPath = downloader.getDownloadPath();
        } else {
            throw new RuntimeException("At this point there should never be a call where the getTrackMetaData() == null");
        }

        // The downloader gets the model id (getId), while the file name above used getTrackId.
        downloader.setTrackId(track.getId());
    }

    protected void applyMetadata(PlaybackMetadata metadata) {
        // Overridable; the base version stores the metadata on the track, where initDownload reads
        // bitrate and location.
        track.setMetaData(metadata);
    }

    /**
     * Return if the downloader thread
     * should keep polling.
     *
     * @return true while the download is connecting or downloading
     *         and should not stop
     */
    protected final boolean isDownloadActive() {
        // The DONE test is already implied by the first clause; the loop keeps going only while
        // connecting or downloading, not stopped and not in offline mode.
        return (state == DownloadState.DOWNLOADING || state == DownloadState.CONNECTING)
                && (state != DownloadState.DONE && !shouldStop());
    }

    private void runDownload() {
        try {
            AppLog.log(false, TAG, "beginNewDownloadThread: " + getTrack().getTitle());
            Log.d(TAG, "Begin download called for: " + getTrack().getTitle());
            // initDownload then startDownloader; any exception from either, including from nested
            // restarts, reaches the catch below.
            initDownload(getTrack());
            startDownloader();
        } catch (Exception e) {
            // Once a failure has been reported, later exceptions from nested restarts are not
            // reported a second time.
            if (!failed){
                Log.e(TAG, Log.getStackTraceString(e));
                handleFailure(e);
            }
        } finally {
            // Restarts call runDownload recursively, so this finally runs once per level; the flag
            // makes only the innermost one release and call onStart().
            if (!finished) {
                finished = true;

                // The reference is dropped once, after the whole run, whether it ended in DONE, a
                // stop, a failure or an unknown error.
                releaseDownloader();

                onStart();
                // Clears the interrupt flag so the interrupt does not carry over to later work on
                // this thread.
                if (Thread.currentThread().isInterrupted()) {
                    Thread.interrupted();
                }
            }
        }
    }

    private void startDownloader() throws IOException, InterruptedException {
        AppLog.log(false, TAG, "startDownloadThread");
        // The state is followed by polling, not by callbacks from the downloader.
        downloader.start();

        pollDownloadState();
    }

    /**
     * Polls every 250 ms; a DOWNLOADING state resets retryCount, so the retry count only grows
     * across failures with no progress in between.
     */
    private void pollDownloadState() throws IOException, InterruptedException {
        final String trackName = getTrack().getTitle();
        AppLog.log(false, TAG, "*****");
        AppLog.log(false, TAG, "initDownloadLoop: " + trackName);
        do {
            // Stored in the field so isDownloadInProgress, called from other threads, sees the
            // latest state.
            state = downloader.getState();

            switch (state) {
                case DOWNLOADING:
                    retryCount = 0;
                    // Passes the downloader's progress together with the file's current length in
                    // bytes.
                    onProgress(downloader.getProgress(), file.length());
                    break;
                case ERROR:
                    Log.d(TAG, "Download Error - " + trackName);
                    handleDownloadError();
                    // Error handling may restart the download recursively, so this poll loop ends
                    // here instead of resuming.
                    return;
                case DONE:
                    Log.d(TAG, "Download done - " + trackName);
                    // The file is kept and the downloader is left for runDownload's finally to
                    // release.
                    onPause();
                    return;
                case PAUSED:
                    Log.d(TAG, "Download interrupted  - " + trackName);

                    // Gracefully handle this as if it's a stopped download
                    stopDownload();
                    // stopDownload has set the stop flag, so the check after the sleep ends the
                    // loop.
                    break;
                default:
                    break;
            }

            // An interrupt during the sleep throws InterruptedException, which runDownload's catch
            // reports as a failure; an interrupt between sleeps is caught by the check below
            // instead.
            Thread.sleep(250);

            // Removal is checked before stop, so a track that is both stopped and removed always
            // takes the removal path.
            if (isRemoved()) {
                AppLog.log(false, TAG, "\t shouldRemove(): " + isRemoved());
                // The native download is paused before removeDownload drops it and deletes the
                // file.
                pauseDownloader();
                removeDownload();
                return;
            } else if (isStopped2() ||
                    Thread.currentThread().isInterrupted()) {
                AppLog.log(false, TAG, "\t isStopped(): " + isStopped2());
                AppLog.log(false, TAG, "\t isInterrupted(): " +
                        Thread.currentThread().isInterrupted());
                // Paused first, then stopDownload drops the downloader and deletes the partial
                // file.
                pauseDownloader();
                stopDownload();
                return;
            }
        } while (isDownloadActive());

        // Reached when the state leaves CONNECTING/DOWNLOADING, for example on offline mode; the
        // downloader is paused and the file kept.
        pauseDownloader();
    }

    private void pauseDownloader() {
        AppLog.log(false, TAG, "stopPotentialDownloads");
        if (downloader != null) {
            try {
                AppLog.log(false, TAG, "\t Pausing download.");
                // Failures are only logged so that cleanup after this call still runs.
                downloader.pause();
            } catch (Exception e) {
                Log.e(TAG, "Error attempting to pause an errant MogDownloader, " +
                        "message: " + e.getMessage());
            }
        }
    }

    private void handleDownloadError() throws IOException, InterruptedException {
        int mogDownloaderError;
        if (downloader == null) {
            Log.d(TAG, "Downloader Error - the downloader has already been removed, so we " +
                    "can't find the error code.");
        } else {
            mogDownloaderError = downloader.getLastError();

            switch (mogDownloaderError) {

                // Both branches throw, so the download fails on no space whether or not a file for
                // the track already exists; only the missing-file branch also clears the prefetch
                // queue.
                case -90004: // MOG_ERROR_NO_SPACE_LEFT
                    if (!isTrackStored(storage)) {

                        // Nothing more can be stored, so stop the prefetcher from queueing more.
                        TrackPrefetcher.getInstance().cancelAndClearQueue();

                        Log.d(TAG, "Downloader Error: MOG_ERROR_NO_SPACE_LEFT - there is no space " +
                                "left to add any storage to anything on the device at the " +
                                "current instance.");
                        throw new IOException("Downloader Error: MOG_ERROR_NO_SPACE_LEFT");
                    } else {
                        Log.d(TAG, "Downloader Error: MOG_ERROR_NO_SPACE_LEFT (2)");
                        throw new IOException("Downloader Error: MOG_ERROR_NO_SPACE_LEFT (2)");
                    }

                case -90003: // MOG_ERROR_PROTOCOL_FAILURE
                    // The retry branches run only when mayRetry() is true; otherwise the error
                    // fails the download at once. maxRetries is not consulted here.
                    if (!mayRetry()) {
                        Log.d(TAG, "Downloader Error: MOG_ERROR_PROTOCOL_FAILURE unable to complete after three attempts.");
                        throw new ConnectException("Downloader Error: MOG_ERROR_PROTOCOL_FAILURE");
                    } else {
                        // Rises by one per retried error; a DOWNLOADING state after the restart
                        // resets it.
                        retryCount++;
                        // Waits a second before the restart so an immediate repeat failure does
                        // not spin.
                        Thread.sleep(1000);

                        Log.d(TAG, "Downloader Error: MOG_ERROR_PROTOCOL_FAILURE, restarting");
                        // Returns only after the restarted download's whole run; the break and the
                        // poll's return then end this level.
                        restartDownload();
                    }
                    break;

                case -90002: // MOG_ERROR_NETWORK_ERROR
                    if (!mayRetry()) {
                        Log.d(TAG, "Downloader Error: MOG_ERROR_PROTOCOL_FAILURE unable to complete after three attempts.");
                        throw new ConnectException("Downloader Error: MOG_ERROR_PROTOCOL_FAILURE");
                    } else {
                        retryCount++;
                        Log.d(TAG, "Downloader Error: MOG_ERROR_NETWORK_ERROR");
                        // Waits for the network and restarts. If it gives up, its
                        // CancellationException reaches runDownload's catch and fails the
                        // download.
                        waitForConnectivity();
                    }
                    break;

                case -90001: // MOG_ERROR_INVALID_URL
                    Log.d(TAG, "Downloader Error: MOG_ERROR_INVALID_URL");
                    // An invalid URL is never retried.
                    throw new ConnectException("Downloader Error: MOG_ERROR_INVALID_URL");

                default:
                    Log.w(TAG, "Unknown Downloader Error: " + mogDownloaderError);
                    // Unknown codes are only logged. The poll returns anyway, so the download ends
                    // with the file kept and no failure reported.
                    break;
            }
        }
    }

    /**
     * Returns false for a null file or when the delete fails; no caller uses the result.
     */
    private boolean deleteFile(File file){
        if (file != null){
            return file.delete();
        } else {
            return false;
        }
    }

    private void releaseDownloader(){
        // Only drops the reference; pausing the native download is pauseDownloader's job.
        downloader = null;
    }

    /**
     * The only way to clear the stop flag. A stopped downloader must have it cleared before
     * starting again, or the next metadata response is dropped.
     */
    protected synchronized void resetStop() {
        stopRequested.set(false);
    }

    private void handleFailure(final Exception e){
        failed = true;

        // The order is pause, report, delete, so onError runs while the partial file still exists.
        pauseDownloader();

        onError(e);

        deleteFile(file);
    }

    /**
     * Periodically check if the device's network connection
     * is usable. Once it is, restart the download; give up
     * after maxChecks tries.
     *
     * @throws InterruptedException
     */
    private void waitForConnectivity() throws InterruptedException {
        int tries = 0;
        // The delay doubles before each later check, capped at 8000 ms: 2 s, 4 s, 8 s, 8 s, 8 s.
        int backoff = 1000;
        int maxChecks = 5;
        int maxWait = 8000;

        boolean isConnected;

        do {
            // Since tries is checked with ">", six checks run (tries 0 through 5) before a
            // CancellationException is thrown.
            if (tries > maxChecks) {
                Log.e(TAG, "Cannot perform a check after " + maxChecks + " tries");
                throw new CancellationException("Downloader Error: MOG_ERROR_NETWORK_ERROR");
            }
            if (tries > 0) {
                backoff = Math.min(maxWait, 2 * backoff);
                Thread.sleep(backoff);
                Log.d(TAG, "Backing off, tries so far: " + tries);
            }

            isConnected = Utils.isNetworkConnected(this.context);
            if (isConnected) {
                Log.i(TAG, "Connectivity returned, resuming download for: " +
                        getTrack().getTitle());
                // The restart runs inside this call, so this method returns only after the
                // restarted download ends.
                restartDownload();
                return;

            } else {
                tries++;
            }
        } while (! isConnected);

        throw new CancellationException("Downloader Error: MOG_ERROR_NETWORK_ERROR");
    }

    /**
     * Delete the partial file, drop the downloader and run the download again.
     */
    private void restartDownload() {
        // Partial data is discarded, so every restart downloads from the beginning.
        deleteFile(file);
        releaseDownloader();
        // Recursive: each restart adds a stack level of runDownload and pollDownloadState on the
        // same thread.
        runDownload();
    }

    /**
     * @return true if a downloaded file for the track exists in the given storage
     */
    private boolean isTrackStored(final StorageLocation currentStorage) {
        // True only when DownloadHelper finds a file and that file exists; an IOException from the
        // lookup counts as not stored.
        boolean purgeable = false;

        final Track track = getTrack();
        File downloadedTrackFile = null;
        try {
            downloadedTrackFile = DownloadHelper.findDownloadedFile(track, currentStorage);
            if (downloadedTrackFile != null) {
                purgeable =  downloadedTrackFile.exists();
            }
        } catch (IOException e) {
            Log.e(TAG, "Error occurred while trying to access the track for " + track.getTitle() +
                    " Stack trace: " + Log.getStackTraceString(e));
        }

        return purgeable;
    }

    /**
     * Abort if we are stopping the download or if we go offline.
     *
     * @return true if we should abort the download
     */
    private boolean shouldStop() {
        // Offline mode counts as a stop for polling, but it does not set the stop flag.
        return isStopped2() || isOffline();
    }

    /**
     * @return true if the app is in offline mode
     */
    private boolean isOffline() {
        return AppPreferences.isOfflineMode();
    }

    /**
     * Check whether a downloader exists, is not stopped and is
     * downloading, paused or connecting.
     *
     * @return a boolean
     */
    private boolean isDownloadInProgress() {
        boolean isDownloading = false;

        // state is null before the first poll, so a started download whose thread has not polled
        // yet does not count. PAUSED counts here, although the poll loop stops on it.
        if (downloader != null && (! isStopped2()) && state != null) {
            switch (state) {
                case DOWNLOADING:
                case PAUSED:
                case CONNECTING:
                    isDownloading = true;
                    break;
                default:
                    break;
            }
        }
        return isDownloading;
    }

    /**
     * Handle errors that result from the metadata request.
     * @param requestError
     */
    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        // The base listener handles the failure first; only then is the subclass told.
        super.onRequestFailure(requestError);
        Log.d(TAG, "TrackMetaDataListener - onRequestFailure: "+ track.getTitle());
        // A failure that arrives after stop2() is dropped instead of reported.
        if (! isStopped2()) {
            onDownloadFailed(requestError);
        }
    }

    /**
     * Apply the received metadata and start the download thread,
     * or report a failure if the metadata has no location.
     * @param response
     */
    public void handleMetadataResponse(
            final PlaybackMetadataSingleResponse response) {
        Log.d(TAG, "TrackMetaDataListener - onRequestSuccess: "+ track.getTitle());

        // A stop requested while the metadata request was pending drops the response, and no
        // thread is started.
        if (isStopped2()) {
            Log.i(TAG, "TrackMetaDataListener - onRequestSuccess for "
                    + track.getTitle() + " is thinking it should stop, so returning here");
            return;
        }

        PlaybackMetadata metdata = response.getData();
        // A location is required because initDownload cannot set a source without it.
        boolean validMeta = (metdata != null) && (metdata.location != null);
        if (validMeta) {
            // A valid response resets the attempts counter before the download starts.
            metadataAttempts.set(0);

            applyMetadata(metdata);
            Log.d(TAG, "\t Starting download for track[" + track.getTitle() +"]");

            // The download runs on a new thread, not on the thread that delivered the response.
            startThread();

        } else {
            // No thread starts for a response without metadata or location; the subclass receives
            // an InvalidObjectException instead.
            onDownloadFailed(new InvalidObjectException("Returned object does not have the correct " +
                    "metadata or an invalid" +
                    " location."));
        }
    }

	/**
	 * Subclasses build the request parameters from the track id and the explicit-play flag.
	 */
	protected abstract StreamParams buildMetadataParams(final String trackId,
            final boolean isExplicitPlay);
    /**
     * Receives failures of the metadata stage; failures during the download go to onError instead.
     */
    protected abstract void onDownloadFailed(final Exception e);
}
