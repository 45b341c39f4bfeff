/*
 * Applies the messages posted by the current track downloader to DownloadManagerService's static
 * state. The message code selects a branch: finish, removal, progress, error, task item or
 * metadata failure. Most branches act only while a current downloader is set. Two static atomic
 * flags are shared with the service: downloading marks an active transfer, and finishing marks
 * that a task item was seen. Messages run one at a time on the handler's looper, so these branches
 * never overlap.
 */
package com.talmera.android.client.downloadmanager.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.downloadmanager.events.TrackItem;
import com.talmera.android.client.downloadmanager.events.TrackProgress;
import com.talmera.androidsdk.model.Track;

final class DownloadMessageHandler extends Handler {
    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            // Code 4, posted by TrackDownloader.onPause, carries the track and passes it to
            // onFinish. With no current downloader the message is dropped.
            case 4:
                final Track downloadComplete = (Track) msg.obj;
                Log.v(DownloadManagerService.TAG, "Download complete message received.");
                if (DownloadManagerService.currentDownloader != null) {
                    DownloadManagerService.onFinish(downloadComplete);
                }
                break;
            // Code 2 carries no object and only logs.
            case 2:
                Log.v(DownloadManagerService.TAG, "Download Paused message received.");
                break;
            // Code 3 removes the download only when the message's track equals the current
            // downloader's track. A null track, or a stale message for another track, changes
            // nothing.
            case 3:
                AppLog.log(false, DownloadManagerService.TAG, "MSG_REMOVE_DOWNLOAD");
                final Track track = (Track) msg.obj;
                if (DownloadManagerService.currentDownloader != null) {
                    final Track current = DownloadManagerService.currentDownloader.getTrack();
                    if (track != null && track.equals(current)) {
                        DownloadManagerService.currentDownloader = null;
                        // The transfer flag is cleared before beginNext so the next track
                        // is not blocked by the finished one.
                        DownloadManagerService.downloading.set(false);
                        DownloadManagerService.beginNext();
                    }
                }
                break;
            // Code 7 carries a boxed Float, which must be non-null because unboxing a null throws.
            // Progress marks the transfer as active again and posts a TrackProgress event for the
            // current track.
            case 7:
                final float progress = (Float) msg.obj;
                Log.v(DownloadManagerService.TAG, "Download progress message received at progress: " + progress);
                if (DownloadManagerService.currentDownloader != null) {
                    DownloadManagerService.downloading.set(true);
                    BeatsApplication.getInstance().getEventBus().post(new TrackProgress(DownloadManagerService.currentDownloader.getTrack(),
                        progress));
                }
                break;
            // Code 6 reports the error against the current track. It then clears finishing whether
            // or not a downloader was current.
            case 6:
                final Exception error = (Exception) msg.obj;
                if (DownloadManagerService.currentDownloader != null) {
                    Log.d(DownloadManagerService.TAG, "Download error message received");
                    DownloadManagerService.handleDownloadFailure(DownloadManagerService.currentDownloader.getTrack(), error);
                }
                DownloadManagerService.finishing.set(false);
                break;
            // Code 9 posts the track as a TrackItem event and sets finishing. The check before the
            // set only skips a redundant write.
            case 9:
                final Track taskTrack = (Track) msg.obj;
                BeatsApplication.getInstance().getEventBus().post(new TrackItem(taskTrack));
                if (!DownloadManagerService.finishing.get()) {
                    DownloadManagerService.finishing.set(true);
                }
                break;
            // Code 10 follows repeated metadata failures. It stops the current download and
            // forgets the offline relations for the track id, but only while a downloader is
            // current.
            case 10:
                final String trackId = (String) msg.obj;
                Log.e(DownloadManagerService.TAG,
                    "There are too many errors on the metadata fetch, breaking, please try again.");
                if (DownloadManagerService.currentDownloader != null) {
                    DownloadManagerService.stopCurrentDownload();
                    OfflineRelations.forgetRelations(trackId);
                }
        }
    }
}
