/*
 * Carries one download progress report: a track ID, the downloader, a progress value and a total
 * byte count. FullPlayerFragment passes the progress on when the ID matches the playing track.
 */
package com.talmera.android.client.player.events;

import com.mog.jni.MogDownloader;

public class DownloadProgressEvent {
    private String trackId;
    private MogDownloader downloader;
    private float progress;
    private long totalBytes;

    public DownloadProgressEvent(String trackId, MogDownloader downloader,
            float progress, long totalBytes) {
        this.trackId = trackId;
        this.downloader = downloader;
        this.progress = progress;
        this.totalBytes = totalBytes;
    }

    public String getTrackId() {
        return trackId;
    }

    public MogDownloader getDownloader() {
        return downloader;
    }

    public float getProgress() {
        return progress;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
