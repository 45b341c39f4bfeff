/*
 * Handles the keyboard's editor action on the search field.
 */
package com.talmera.android.client.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search key runs a search for the typed text, as the explicit search trigger does.
 */
class QueryActionListener implements TextView.OnEditorActionListener {
    private final SearchFragment fragment;

    QueryActionListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Runs the field's current text as a full search, passing SearchSource.PREDICTIVE and
            // false.
            fragment.restoreSearch(v.getText().toString(), SearchSource.PREDICTIVE, false);
            return true;
        }
        // Other actions return false and are left to default handling; returning true above marks
        // the search key as consumed.
        return false;
    }
}
