/*
 * Downloads one track into the configured storage folder and reports each lifecycle callback to
 * DownloadManagerService by posting a numbered message on its static handler. Progress, errors,
 * pause, resume, completion and metadata failure each map to a code that DownloadMessageHandler
 * reads. Metadata requests ask for a download at the highest or lowest bitrate, depending on the
 * quality preference. A failed metadata fetch is retried before a code 10 message reports it.
 * removeDownload restarts the transfer only while the network is connected.
 */
package com.talmera.android.client.downloadmanager.service;

import android.annotation.SuppressLint;
import android.os.Message;
import android.util.Log;

import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.RequestManager;
import com.talmera.androidsdk.toolbox.core.requestparams.BitrateQuality;
import com.talmera.androidsdk.toolbox.core.requestparams.StreamParams;

@SuppressLint("HandlerLeak")
public class TrackDownloader extends com.talmera.android.client.downloadmanager.service.BaseTrackDownloader {

    private static final String TAG9 = TrackDownloader.class.getSimpleName();

    private final boolean cancelled;

    public TrackDownloader(final Track track) {
        super(PreferencesStore.getStorageFolder(), track);
        cancelled = false;
    }

    /**
     * Restarts the download of the track if the network is connected.
     */
    public boolean removeDownload() throws InterruptedException {
        Log.i(TAG9, "Attempting to restart the downloader process for track: "
            + track.getTitle());
        // Waits for the old thread to see the stop and finish so that two threads never download
        // the same track. The wait is outside the lock, because that thread's stopDownload() needs it.
        final Thread old = thread;
        // The join happens only when connected and the old thread is still alive; otherwise
        // nothing waits. An interrupt during the join propagates to the caller.
        if (RequestManager.isNetworkConnected() && old != null && old.isAlive()) {
            old.join();
        }
        synchronized (this) {
            // The network is read again under the lock because it can drop during the join. The
            // returned value tells the caller whether a restart was started.
            final boolean networkConnected = RequestManager.isNetworkConnected();
            if (networkConnected) {
                resetStop();
                startDownload2();
            }
            return networkConnected;
        }
    }

    @Override
    protected StreamParams buildMetadataParams(final String trackId,
                                                  final boolean hasAlbumInfo) {
        final StreamParams params = new StreamParams(trackId);
        // HIGHEST when the high-quality-downloads preference is set, LOWEST otherwise.
        // hasAlbumInfo does not change the parameters.
        final BitrateQuality quality = AppPreferences.isHighQualityDownloads() ? BitrateQuality.HIGHEST
            : BitrateQuality.LOWEST;
        Log.d(TAG9, String.format("Download quality: %s", quality));
        params.setBitrate(quality);
        params.setDownload(true);
        return params;
    }

    /**
     * Code 10 makes the handler stop the current download and forget the offline relations for
     * this track id.
     */
    private void sendMetadataError(final String trackId) {
        final Message msg = DownloadManagerService.handler.obtainMessage();
        msg.what = 10;
        msg.obj = trackId;
        DownloadManagerService.handler.sendMessage(msg);
    }

    @Override
    public void onPause() {
        // Code 4 goes to the handler branch that calls onFinish with this track.
        final Message msg = DownloadManagerService.handler.obtainMessage();
        msg.what = 4;
        msg.obj = this.track;
        DownloadManagerService.handler.sendMessage(msg);
    }

    @Override
    public void onResume() {
        AppLog.log(false, TAG9, "notifyRemove");
        // Code 3 makes the handler drop this downloader and begin the next track, but only while
        // this track is still current.
        final Message msg = DownloadManagerService.handler.obtainMessage();
        msg.what = 3;
        msg.obj = this.track;
        DownloadManagerService.handler.sendMessage(msg);
    }

    @Override
    public void onStart() {
        // Does not require implementation for this case.
    }

    @Override
    public void onProgress(final float percentage, final long timeRemaining) {
        Log.v(TAG9, "Download progress is: " + percentage);
        // The percentage is boxed into msg.obj. timeRemaining is not sent.
        final Message msg = DownloadManagerService.handler.obtainMessage();
        msg.what = 7;
        msg.obj = (Float) percentage;
        DownloadManagerService.handler.sendMessage(msg);
    }

    @Override
    public void onComplete() {
        // Code 2 carries no object, and the handler only logs it.
        final Message msg = DownloadManagerService.handler.obtainMessage();
        msg.what = 2;
        DownloadManagerService.handler.sendMessage(msg);
    }

    /**
     * True while retries remain and no stop was requested.
     */
    @Override
    public boolean mayRetry() {
        // Counts 0, 1 and 2 allow a retry. A stop request ends retries at once, even when fewer
        // than three were made.
        return retryCount < 3
            && !stopRequested.get();
    }

    @Override
    public void onError(final Exception error) {
        // Code 6 makes the handler report the error for the current track and clear finishing.
        final Message msg = DownloadManagerService.handler.obtainMessage();
        msg.what = 6;
        msg.obj = error;
        DownloadManagerService.handler.sendMessage(msg);
    }

    /**
     * Retries the metadata fetch up to three times, then reports a metadata error.
     */
    @Override
    protected void onDownloadFailed(final Exception ex) {
        final String trackId = track.getId();
        Log.e(TAG9, "Error adding DaisyObjectWithId: " + trackId
            + " to Offline storage --> " + Log.getStackTraceString(ex));

        // getAndIncrement compares the old value. Counts 0, 1 and 2 retry and 3 reports, so
        // starting from zero the fourth failure sends code 10.
        if (metadataAttempts.getAndIncrement() < 3) {
            Log.e(TAG9,
                "Retrying to fetch the metadata for " + track.getTitle());
            requestMetadata(true);
        } else {
            sendMetadataError(track.getId());
        }
    }
}
