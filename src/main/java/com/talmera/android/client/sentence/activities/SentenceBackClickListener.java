/*
 * Click handler for the action bar's down arrow that closes the sentence screen through
 * SentenceActivity.closeSentence.
 */
package com.talmera.android.client.sentence.activities;

import android.view.View;

class SentenceBackClickListener implements View.OnClickListener {

    final SentenceActivity activity;

    SentenceBackClickListener(SentenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeSentence();
    }
}
