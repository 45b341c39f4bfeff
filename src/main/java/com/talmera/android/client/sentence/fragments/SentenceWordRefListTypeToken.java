/*
 * Gson TypeToken subclass whose getType() yields the full generic type ArrayList<SentenceWordRef>,
 * which a plain class literal cannot express.
 */
package com.talmera.android.client.sentence.fragments;

import com.talmera.android.client.sentence.model.SentenceWordRef;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class SentenceWordRefListTypeToken extends TypeToken<ArrayList<SentenceWordRef>> {
    final SentenceBuilderFragment outer;

    SentenceWordRefListTypeToken(SentenceBuilderFragment builderFragment) {
        outer = builderFragment;
    }
}
