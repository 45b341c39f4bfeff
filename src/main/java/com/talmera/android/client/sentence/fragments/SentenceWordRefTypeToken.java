/*
 * Gson TypeToken subclass whose getType() yields ArrayList<SentenceWordRef>, so Gson builds a
 * typed list when parsing share data.
 */
package com.talmera.android.client.sentence.fragments;

import com.talmera.android.client.sentence.model.SentenceWordRef;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class SentenceWordRefTypeToken extends TypeToken<ArrayList<SentenceWordRef>> {
    final ShareClickListener outer;

    SentenceWordRefTypeToken(ShareClickListener listener) {
        outer = listener;
    }
}
