/*
 * Transfer states of the download service. The media eject receiver sets FORCED_PAUSE.
 */
package com.talmera.android.client.downloadmanager.service;

public enum DownloadStatus {
    NO_TRANSFER,
    ONGOING,
    PAUSED,
    FORCED_PAUSE,
    COMPLETE,
    ERROR
}
