/*
 * Turns the tapped past sentence into its ref ids and hands them to the main activity to show.
 */
package com.talmera.android.client.sentence.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.model.SentenceRef;

import java.util.ArrayList;

/**
 * Opens The Sentence with the tapped past sentence in the builder.
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final SentenceHistoryFragment fragment;

    HistoryItemClickListener(SentenceHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the fragment's sentences list directly, so it must match the order the
        // list shows.
        ArrayList<SentenceRef> sentence = fragment.sentences.get(position);
        String[] values = new String[sentence.size()];
        // The ids keep the refs' order, so slot i of the sentence becomes values[i].
        for (int i = 0; i < values.length; i++) {
            values[i] = sentence.get(i).getId();
        }
        Bundle bundle = new Bundle();
        bundle.putStringArray("sentence_values", values);
        // Only the main activity can show the sentence; elsewhere the tap does nothing.
        if (fragment.getActivity() instanceof MainBeatsActivity) {
            ((MainBeatsActivity) fragment.getActivity()).showSentence(bundle);
        }
    }
}
