package com.talmera.androidsdk.contentprovider.offline.storage;

import com.talmera.androidsdk.model.Track;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files whose names start with the track's id.
 */
final class TrackFileFilter implements FilenameFilter {

    /**
     * Matching is by id prefix, so a file for another track whose id starts with this id also
     * matches.
     */
    final Track track;

    TrackFileFilter(final Track track) {
        this.track = track;
    }

    @Override
    public boolean accept(final File dir, final String filename) {
        return filename.startsWith(track.getId());
    }
}
