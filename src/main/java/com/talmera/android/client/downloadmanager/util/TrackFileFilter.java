package com.talmera.android.client.downloadmanager.util;

import com.talmera.androidsdk.model.Track;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts files whose name starts with the track's id.
 */
final class TrackFileFilter implements FilenameFilter {

    final Track track;

    TrackFileFilter(Track song) {
        track = song;
    }
    @Override
    public boolean accept(File dir, String fileName) {
        // Prefix match: an id that is the start of a longer id also matches those files.
        return fileName.startsWith(track.getId());
    }
}
