/*
 * A RoboSpice request that does no network work: loadDataFromNetwork checks for a file in the
 * app's private files directory and reports the result as a Boolean.
 */
package com.talmera.android.client.detail.fragments;

import com.octo.android.robospice.request.SpiceRequest;
import com.talmera.androidsdk.a.ApplicationHolder;

/**
 * Tells whether a playlist is kept in the local file that SavePlaylistTask writes and
 * PlaylistLoader reads.
 */
public class TrackRequestTask extends SpiceRequest {

    public TrackRequestTask() {
        super(Boolean.class);
    }

    @Override
    public Object loadDataFromNetwork() {
        // getFileStreamPath resolves the name inside the app's files directory; the file is only
        // checked for existence, never read.
        return ApplicationHolder.getApplication().getFileStreamPath("Playlist").exists();
    }
}
