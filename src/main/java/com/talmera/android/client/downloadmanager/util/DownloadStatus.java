package com.talmera.android.client.downloadmanager.util;

/**
 * The download state of a Track or a TrackGroup
 */
public enum DownloadStatus {
    /**
     * PARTIAL is only produced for track groups.
     */
    NOT_DOWNLOADED, PARTIAL, DOWNLOADED;
}
