/*
 * Adapts the suggestion adapter to the platform's Filter: performFiltering asks the adapter for a
 * cursor, and publishResults swaps that cursor in.
 */
package com.talmera.android.client.search2;

import android.database.Cursor;
import android.widget.Filter;

/**
 * Cursor mode filter: runs the adapter's query for the typed text on the filter thread, then
 * swaps the resulting cursor into the adapter; a row is shown as text through the adapter.
 */
public class SearchQueryFilter extends Filter {

    final SuggestionAdapter adapter;

    public SearchQueryFilter(SuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return adapter.convertToString((Cursor) resultValue);
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Filter calls performFiltering on its own worker thread, so the query runs off the UI
        // thread; publishResults then runs back on the UI thread.
        Cursor cursor = adapter.runQuery(constraint);

        FilterResults results = new FilterResults();
        // A null cursor is reported as zero results, with no values.
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = adapter.getCursor();

        // A null result leaves the current cursor shown, and a cursor that is already the
        // adapter's is not swapped in again.
        if (results.values != null && results.values != oldCursor) {
            adapter.changeCursor((Cursor) results.values);
        }
    }
}
