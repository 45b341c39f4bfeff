/*
 * Keeps mapped rows in a SparseArray keyed by row index and copies the row count into count
 * whenever a cursor is installed, so size() and the bounds check in get never touch the cursor.
 * get moves the cursor to a row and maps it only on a cache miss. reload installs a cursor from
 * the source and clears the cache; start calls reload when the current cursor is missing or
 * closed, and stop closes only a cursor the list opened. Every public method that reads or swaps
 * the cursor, count or cache is synchronized on the list.
 */
package com.talmera.android.client.common.cursor;

import android.database.Cursor;
import android.util.SparseArray;

import java.util.AbstractList;

/**
 * A read-only list over the rows of a cursor: each row is mapped once, on first access, and kept.
 * The size is read when the cursor is taken, so it stays valid after the cursor closes. With a
 * {@link CursorSource}, reload and start open a fresh cursor, which the list then owns and closes
 * on stop; the cursor given to the constructor belongs to the caller and is never closed here.
 */
public class CachedTrackList<T> extends AbstractList<T> {

    private final CursorMapper<T> mapper;
    private final SparseArray<T> cache = new SparseArray<T>();
    private Cursor cursor;
    private int count;
    private CursorSource source;
    private boolean ownsCursor;

    public CachedTrackList(final Cursor cursor, final CursorMapper<T> mapper) {
        this.mapper = mapper;
        this.cursor = cursor;
        // A null cursor gives size 0, so get always throws before the null cursor would be used.
        this.count = cursor != null ? cursor.getCount() : 0;
    }

    public void setCursorSource(final CursorSource source) {
        this.source = source;
    }

    public Cursor getCursor() {
        return cursor;
    }

    @Override
    public synchronized T get(final int index) {
        if (index < 0 || index >= count) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + count);
        }
        T item = cache.get(index);
        // SparseArray.get gives null for an index not yet mapped, so a mapper that returns null
        // for a row is called again on every get of that row.
        if (item == null) {
            // The index is in [0, count), and count is the getCount of this cursor taken when it
            // was installed.
            cursor.moveToPosition(index);
            item = mapper.map(cursor);
            cache.put(index, item);
        }
        return item;
    }

    @Override
    public synchronized int size() {
        return count;
    }

    /**
     * Replaces the cursor with a fresh one from the source (a shuffling source gives a new
     * order) and forgets the mapped rows. Without a source nothing changes.
     */
    public synchronized void reload() {
        if (source == null) {
            return;
        }
        // The new cursor is loaded before the old one is closed, so if load throws, the old
        // cursor, count and cache stay as they were.
        Cursor fresh = source.load();
        closeOwnCursor();
        cursor = fresh;
        // Set even when load returned null; closeOwnCursor checks for null before closing.
        ownsCursor = true;
        count = fresh != null ? fresh.getCount() : 0;
        // Cached items belong to row indexes of the old cursor; with a shuffling source index 3
        // may now be a different track, so all of them are dropped.
        cache.clear();
    }

    /**
     * Called when the player starts using the list: a closed cursor is replaced.
     */
    public synchronized void start() {
        // After stop, an owned cursor is closed but still held, and this isClosed check is what
        // makes start reload it. With no source, reload returns at once and the closed cursor
        // stays.
        if (cursor == null || cursor.isClosed()) {
            reload();
        }
    }

    /**
     * Called when the player stops using the list: a cursor the list opened itself is closed.
     */
    public synchronized void stop() {
        closeOwnCursor();
    }

    private void closeOwnCursor() {
        // The constructor's cursor leaves ownsCursor false, so it is never closed here; ownsCursor
        // is not reset after closing, and the closed cursor stays in the field.
        if (ownsCursor && cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
