package com.talmera.android.client.search2;

import android.database.Cursor;

/**
 * Cursor-backed suggestion source: it runs a query for a constraint, swaps its cursor, and
 * converts a row to text.
 */
public interface SuggestionAdapter {

    public Cursor getCursor();

    public void changeCursor(Cursor cursor);

    public CharSequence convertToString(Cursor cursor);

    public Cursor runQuery(CharSequence constraint);

}
