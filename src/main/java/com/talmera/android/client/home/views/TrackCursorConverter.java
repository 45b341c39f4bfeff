/*
 * Turns the current row of the offline shuffle cursor into a Track for the track list.
 */
package com.talmera.android.client.home.views;

import android.database.Cursor;

import com.talmera.android.client.common.cursor.CursorMapper;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueManager;
import com.talmera.androidsdk.model.Track;

/**
 * Reads one offline track from the shuffle cursor's current row.
 */
class TrackCursorConverter implements CursorMapper<Track> {
    final HomescreenOfflineShuffleView owner;

    TrackCursorConverter(HomescreenOfflineShuffleView owner) {
        this.owner = owner;
    }

    @Override
    public Track map(Cursor cursor) {
        // Delegates to TrackQueueManager.cursorToTrack for the row the caller has moved to.
        return TrackQueueManager.cursorToTrack(cursor);
    }
}
