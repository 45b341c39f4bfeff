/*
 * Supplies a cursor over offline tracks on demand, using the adapter's context and the shuffle and
 * sort settings fixed at construction.
 */
package com.talmera.android.client.common.adapters;

import android.database.Cursor;

import com.talmera.android.client.common.cursor.CursorSource;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.offline.OfflineTrackLoader;
import com.talmera.androidsdk.SortOrder;

public class ReloadCursorSource implements CursorSource {
    final TrackAdapter adapter;
    private boolean shuffle;
    private SortOrder sortType;

    public ReloadCursorSource(TrackAdapter adapter, boolean shuffle, SortOrder sortType) {
        this.adapter = adapter;
        this.shuffle = shuffle;
        this.sortType = sortType;
    }

    @Override
    public Cursor load() {
        AppLog.log(false, TrackAdapter.TAG7, "getReloadedResult");

        // A new loader is built on every call, so each load runs the query again with the same
        // settings.
        OfflineTrackLoader offlineTrackLoader = OfflineTrackLoader.createOfflineLoader(adapter.getContext(), shuffle, sortType);
        return offlineTrackLoader.openCursor();
    }

}
