/*
 * Binds one option to its own listener, so each line of a list remembers its choice.
 */
package com.talmera.android.client.sentence.fragments;

import android.view.View;

import com.talmera.androidsdk.model.SentenceRef;

/**
 * Puts the tapped option in the sentence.
 */
class OptionClickListener implements View.OnClickListener {
    final SentenceBuilderFragment owner;
    final SentenceRef ref;

    OptionClickListener(SentenceBuilderFragment fragment, SentenceRef ref) {
        owner = fragment;
        this.ref = ref;
    }

    @Override
    public void onClick(View v) {
        // ref is fixed when the listener is made; listOptions makes one of these for each option
        // line.
        owner.chooseOption(ref);
    }
}
