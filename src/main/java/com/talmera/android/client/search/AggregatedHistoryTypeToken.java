package com.talmera.android.client.search;

import java.util.ArrayList;

/**
 * Type token for a list of strings, used to parse the stored search history.
 */
class AggregatedHistoryTypeToken extends com.google.b.c.a_2<ArrayList<String>> {
    private final AggregatedSearchFragment fragment;

    AggregatedHistoryTypeToken(AggregatedSearchFragment fragment) {
        this.fragment = fragment;
    }
}
