/*
 * Supplies the offline track list with a cursor over the device's offline tracks in shuffled
 * order.
 */
package com.talmera.android.client.home.views;

import android.database.Cursor;

import com.talmera.android.client.common.cursor.CursorSource;
import com.talmera.android.client.offline.OfflineTrackLoader;
import com.talmera.androidsdk.SortOrder;

/**
 * Opens a fresh shuffled cursor over the offline tracks when the track list reloads.
 */
class ShuffleCursorProvider implements CursorSource {
    final HomescreenOfflineShuffleView owner;

    ShuffleCursorProvider(HomescreenOfflineShuffleView owner) {
        this.owner = owner;
    }

    @Override
    public Cursor load() {
        // Each call opens a new cursor, so each reload can give a new order. The cursor is
        // returned open, and closing it is up to the caller.
        return OfflineTrackLoader.createOfflineLoader(owner.activity, true, SortOrder.SHUFFLE).openCursor();
    }
}
