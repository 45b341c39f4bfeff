/*
 * Gson type token whose getType() tells fromJson to parse the stored search history as
 * ArrayList<String>.
 */
package com.talmera.android.client.search;

import java.util.ArrayList;

class AggregatedHistoryTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<String>> {
    private final AggregatedSearchFragment fragment;

    AggregatedHistoryTypeToken(AggregatedSearchFragment fragment) {
        this.fragment = fragment;
    }
}
