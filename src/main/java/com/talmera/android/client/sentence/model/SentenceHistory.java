/*
 * Stores a list of sentences for each user as JSON in one shared-preferences file, under one key
 * per user id. get reads and parses a list, and add reads it, reorders it and writes it back.
 */
package com.talmera.android.client.sentence.model;

import android.content.SharedPreferences;

import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.androidsdk.model.SentenceRef;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * The sentences a user has played, newest first, kept on the device for each user. A sentence is
 * its place, activity, people and genre refs, in that order.
 */
public final class SentenceHistory {

    private static final String PREFS_NAME = "prefs.app";
    /**
     * The key is this prefix plus the user id; a null id still forms a key, ending in "null".
     */
    private static final String KEY_PREFIX = "sentence_history_json_";

    private SentenceHistory() {
    }

    /**
     * Puts the sentence at the top of the signed-in user's history; played again, it moves there.
     */
    public static void add(ArrayList<SentenceRef> refs) {
        String userId = PreferencesStore.getUserId();
        ArrayList<ArrayList<SentenceRef>> history = get(userId);
        // ArrayList.remove compares lists element by element with SentenceRef.equals; with a
        // stored [A, B, C], adding a sentence equal to B gives [B, A, C].
        history.remove(refs);
        history.add(0, refs);
        Gson gson = new GsonBuilder().create();
        SharedPreferences prefs = AppPreferences.getPrefs(PREFS_NAME);
        // commit writes synchronously on the calling thread before add returns.
        prefs.edit().putString(KEY_PREFIX + userId, gson.toJson(history, new SentenceHistoryTypeToken().getType())).commit();
    }

    public static ArrayList<ArrayList<SentenceRef>> get(String userId) {
        String json = AppPreferences.getPrefs(PREFS_NAME).getString(KEY_PREFIX + userId, null);
        if (json == null) {
            // With no key yet, a new empty list is returned, so callers can add to it directly.
            return new ArrayList<ArrayList<SentenceRef>>();
        }
        return new GsonBuilder().create().fromJson(json, new SentenceHistoryTypeToken().getType());
    }
}
