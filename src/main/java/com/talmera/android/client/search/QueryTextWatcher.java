/*
 * Bridges the search field's text changes to SearchFragment.onTextTyped, checking each against the
 * fragment's typedText first.
 */
package com.talmera.android.client.search;

import android.text.Editable;

import com.talmera.android.client.common.listener.AfterTextWatcher;

/**
 * Hands each new text of the search field to the fragment; the same text again starts nothing.
 */
class QueryTextWatcher extends AfterTextWatcher {
    private final SearchFragment fragment;

    QueryTextWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // The fragment sets typedText before it writes the field itself, so its own setText calls
        // stop here and cause no second round.
        if (!text.equals(fragment.typedText)) {
            fragment.onTextTyped(text);
        }
    }
}
