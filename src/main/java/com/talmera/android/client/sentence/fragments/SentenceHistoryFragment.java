/*
 * Loads the stored history of one user, turns each sentence into one line of text and lists those
 * lines, with an empty view shown when there are none. The user is the PAGE_ID argument when
 * given, else the signed-in user.
 */
package com.talmera.android.client.sentence.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.sentence.model.SentenceHistory;
import com.talmera.androidsdk.model.SentenceRef;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The sentences the user of the page id has played, newest first. Tapping one builds it again on
 * The Sentence.
 */
public class SentenceHistoryFragment extends BaseFragment {

    /**
     * Kept in the same order as the list rows, so a row position indexes the sentence it shows.
     */
    ArrayList<ArrayList<SentenceRef>> sentences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sentence_history, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.sentence_history_list);
        listView.setEmptyView(rootView.findViewById(R.id.sentence_history_empty));

        // Missing arguments and a missing PAGE_ID both fall back to the signed-in user's id below.
        String userId = getArguments() != null ? getArguments().getString(ExtraKey.PAGE_ID.toString()) : null;
        sentences = SentenceHistory.get(userId != null ? userId : PreferencesStore.getUserId());

        // One text per sentence, built in history order, newest first.
        ArrayList<String> texts = new ArrayList<String>();
        for (ArrayList<SentenceRef> sentence : sentences) {
            texts.add(textOf(sentence));
        }
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_sentence_history, texts));
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        hideChrome();
        setActivityTitle(getString(R.string.sentence_history_title));
    }

    /**
     * "I'M AT HOME AND FEEL LIKE WORKING OUT WITH FRIENDS TO ROCK."
     */
    final String textOf(ArrayList<SentenceRef> sentence) {
        // Expects at least four refs in place, activity, people, genre order; "myself" at index 2,
        // in any case, picks the by wording over the with wording.
        String people = sentence.get(2).getDisplay();
        String join = getString("myself".equalsIgnoreCase(people) ? R.string.sentence_by : R.string.sentence_with);
        String text = getString(R.string.sentence_im) + " " + sentence.get(0).getDisplay() + " "
                + getString(R.string.sentence_and_feel_like) + " " + sentence.get(1).getDisplay() + " "
                + join + " " + people + " " + getString(R.string.sentence_to) + " " + sentence.get(3).getDisplay() + ".";
        // Upper-cased with the device's default locale, so casing follows that locale's rules.
        return text.toUpperCase(Locale.getDefault());
    }
}
