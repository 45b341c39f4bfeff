/*
 * Gson TypeToken subclass whose getType() yields the full generic type ArrayList<SentenceRef>,
 * which a plain class literal cannot express.
 */
package com.talmera.android.client.sentence.fragments;

import com.talmera.androidsdk.model.SentenceRef;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class SentenceRefListTypeToken extends TypeToken<ArrayList<SentenceRef>> {
    final SentenceBuilderFragment outer;

    SentenceRefListTypeToken(SentenceBuilderFragment builderFragment) {
        outer = builderFragment;
    }
}
