/*
 * Maps the current cursor row to a Track through TrackQueueManager, the same conversion
 * TrackCursorBinder uses, so cursor-backed lists and adapter rows yield identical tracks.
 */
package com.talmera.android.client.common.adapters;

import android.database.Cursor;

import com.talmera.android.client.common.cursor.CursorMapper;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueManager;
import com.talmera.androidsdk.model.Track;

class TrackCursorMapper implements CursorMapper {
    final TrackAdapter adapter;

    TrackCursorMapper(TrackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public Object map(Cursor cursor) {
        return cursorToTrack(cursor);
    }

    public Track cursorToTrack(Cursor cursor){
        return TrackQueueManager.cursorToTrack(cursor);
    }


}
