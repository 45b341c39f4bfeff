/*
 * Supplies a Cursor to callers through a single load call.
 */
package com.talmera.android.client.common.cursor;

import android.database.Cursor;

public interface CursorSource {
    public Cursor load();
}
