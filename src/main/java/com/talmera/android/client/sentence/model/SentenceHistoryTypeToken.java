package com.talmera.android.client.sentence.model;

import com.talmera.androidsdk.model.SentenceRef;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Carries the type of the sentence history, a list of sentences, for Gson.
 */
class SentenceHistoryTypeToken extends TypeToken<ArrayList<ArrayList<SentenceRef>>> {
}
