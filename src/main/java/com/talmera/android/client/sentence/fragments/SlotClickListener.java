/*
 * One listener per sentence part; a tap asks the builder to list the options for that part.
 */
package com.talmera.android.client.sentence.fragments;

import android.view.View;

/**
 * Lists the options for the tapped part of the sentence.
 */
class SlotClickListener implements View.OnClickListener {
    final SentenceBuilderFragment owner;
    /**
     * Index of the part in the sentence, passed unchanged to showOptions.
     */
    final int slot;

    SlotClickListener(SentenceBuilderFragment fragment, int slot) {
        owner = fragment;
        this.slot = slot;
    }

    @Override
    public void onClick(View v) {
        owner.showOptions(slot);
    }
}
