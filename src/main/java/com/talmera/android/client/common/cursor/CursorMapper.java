/*
 * Converts the row at a cursor's current position into one element.
 */
package com.talmera.android.client.common.cursor;

import android.database.Cursor;

public interface CursorMapper<E> {
    public E map(final Cursor cursor);
}
