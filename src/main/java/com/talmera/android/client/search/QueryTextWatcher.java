package com.talmera.android.client.search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands each new text of the search field to the fragment; the same text again starts nothing.
 */
class QueryTextWatcher implements TextWatcher {
    private final SearchFragment fragment;

    QueryTextWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (!text.equals(fragment.typedText)) {
            fragment.onTextTyped(text);
        }
    }
}
