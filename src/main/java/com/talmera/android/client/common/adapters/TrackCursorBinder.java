/*
 * Lets the adapter's base class read cursor rows as Track objects, handing the conversion of each
 * row to TrackQueueManager.
 */
package com.talmera.android.client.common.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueManager;
import com.talmera.androidsdk.model.Track;

class TrackCursorBinder implements CursorItemBinder {
    final TrackAdapter adapter;

    TrackCursorBinder(TrackAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public Object getItem(Cursor cursor) {
        return toTrack(cursor);
    }

    public Track toTrack(Cursor cursor) {
        return TrackQueueManager.cursorToTrack(cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    }
}
