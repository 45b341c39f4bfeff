/*
 * Gson TypeToken subclass whose getType() yields ArrayList<SentenceRef>, so Gson builds a typed
 * list when parsing share data.
 */
package com.talmera.android.client.sentence.fragments;

import com.talmera.androidsdk.model.SentenceRef;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class SentenceRefTypeToken extends TypeToken<ArrayList<SentenceRef>> {
    final ShareClickListener outer;

    SentenceRefTypeToken(ShareClickListener listener) {
        outer = listener;
    }
}
