package com.talmera.android.client.search;

import java.util.ArrayList;

/**
 * Type token for a list of strings, used to serialize and parse the search history.
 */
class PreviousHistoryTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<String>> {
    private final PreviousSearchFragment fragment;

    PreviousHistoryTypeToken(PreviousSearchFragment fragment) {
        this.fragment = fragment;
    }
}
