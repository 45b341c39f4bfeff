package com.talmera.androidsdk.contentprovider.offline.storage;

import com.talmera.androidsdk.model.Track;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the track's files: the track's id, alone or followed by a dot and an extension.
 */
final class TrackFileFilter implements FilenameFilter {

    final Track track;

    TrackFileFilter(final Track track) {
        this.track = track;
    }

    @Override
    public boolean accept(final File dir, final String filename) {
        return filename.equals(track.getId()) || filename.startsWith(track.getId() + ".");
    }
}
