package com.talmera.android.client.downloadmanager.util;

import com.talmera.androidsdk.model.Track;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the track's files: the track's id, alone or followed by a dot and an extension.
 */
final class TrackFileFilter implements FilenameFilter {

    final Track track;

    TrackFileFilter(Track song) {
        track = song;
    }
    @Override
    public boolean accept(File dir, String fileName) {
        return fileName.equals(track.getId()) || fileName.startsWith(track.getId() + ".");
    }
}
