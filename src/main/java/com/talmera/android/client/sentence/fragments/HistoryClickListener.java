/*
 * Builds one set of page extras for the history page and uses it either way the builder is hosted.
 */
package com.talmera.android.client.sentence.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.sentence.activities.SentenceActivity;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

/**
 * Opens the user's past sentences, in place inside the main activity, or by returning a result
 * from the sentence activity.
 */
class HistoryClickListener implements View.OnClickListener {
    final SentenceFragment fragment;

    HistoryClickListener(SentenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Bundle args = new Bundle();
        // The history page is found by the user's id, under the SENTENCE page type.
        args.putString(ExtraKey.PAGE_ID.toString(), PreferencesStore.getUserId());
        args.putString(ExtraKey.PAGE_TYPE.toString(), DaisyTypeWithId.SENTENCE.name());

        // Inside the main activity, the history is shown as a detail page over the current screen.
        if (fragment.getActivity() instanceof MainBeatsActivity) {
            ((MainBeatsActivity) fragment.getActivity()).showDetailFragment(SentenceHistoryFragment.class, args);
        } else if (fragment.getActivity() instanceof SentenceActivity) {
            // From the sentence activity, the same extras go back as a result addressed to the
            // main activity; any other host does nothing.
            Intent intent = new Intent(fragment.getActivity(), MainBeatsActivity.class);
            intent.putExtras(args);
            ((SentenceActivity) fragment.getActivity()).finishWithResult(intent);
        }
    }
}
