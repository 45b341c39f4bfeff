/*
 * Lists five error categories; a TrackCategoryEvent carries one of them.
 */
package com.talmera.android.client.player.events;

public enum ErrorCategory {
    METADATA,
    STREAM_CONTENTION,
    FILESYSTEM,
    DOWNLOAD,
    CONNECTIVITY
}
