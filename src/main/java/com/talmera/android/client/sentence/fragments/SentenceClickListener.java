/*
 * Click handler that asks the owning SentenceBuilderFragment to commit its current selection,
 * whichever view was clicked.
 */
package com.talmera.android.client.sentence.fragments;

import android.view.View;

class SentenceClickListener implements View.OnClickListener {
    final SentenceBuilderFragment owner;

    SentenceClickListener(SentenceBuilderFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.commitSelection();
    }
}
