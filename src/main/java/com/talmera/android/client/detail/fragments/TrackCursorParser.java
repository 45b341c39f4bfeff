/*
 * Turns one row of the offline track cursor into a Track for CachedTrackList. It delegates the
 * column reading to TrackQueueManager and does not move the cursor itself.
 */
package com.talmera.android.client.detail.fragments;

import android.database.Cursor;

import com.talmera.android.client.common.cursor.CursorMapper;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueManager;
import com.talmera.androidsdk.model.Track;

class TrackCursorParser implements CursorMapper {
    final TrackListFragment fragment;
    TrackCursorParser(TrackListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object map(Cursor cursor) {
        return parseTrack(cursor);
    }

    public Track parseTrack(Cursor cursor) {
        return TrackQueueManager.cursorToTrack(cursor);
    }
}
