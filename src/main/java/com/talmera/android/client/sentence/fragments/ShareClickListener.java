/*
 * Shares the current sentence track. It parses the committed sentence refs and words from JSON
 * stored in AppPreferences with Gson, then packs them with the track into a Bundle. In the main
 * activity it opens the share screen with that bundle; from the sentence activity it returns the
 * bundle to the main activity through finishWithResult. Any other host activity gets nothing.
 */
package com.talmera.android.client.sentence.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.sentence.activities.SentenceActivity;
import com.talmera.android.client.sentence.model.SentenceWordRef;
import com.talmera.android.client.share.ShareContentFragment;
import com.talmera.androidsdk.model.SentenceRef;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;

class ShareClickListener implements View.OnClickListener {
    final SentenceTransportFragment fragment;

    ShareClickListener(SentenceTransportFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View view) {

        Gson gson = new GsonBuilder().create();

        // The TypeToken subclasses supply the generic ArrayList types Gson needs to build
        // SentenceRef and SentenceWordRef lists instead of untyped maps.
        Type refType = new SentenceRefTypeToken(this).getType();
        ArrayList<SentenceRef> refs = gson.fromJson(AppPreferences.getSentenceCommittedOptionsRefsJson(), refType);

        Type wordRefType = new SentenceWordRefTypeToken(this).getType();
        ArrayList<SentenceWordRef> words = gson.fromJson(AppPreferences.getSentenceCommittedOptionsWordsJson(), wordRefType);

        // Both lists are parsed before this check, but nothing is shared without a current track.
        if (fragment.track != null) {
            Bundle shareBundle = new Bundle();
            shareBundle.putParcelable("track_object", fragment.track);
            shareBundle.putParcelableArrayList("sentence_words", words);
            shareBundle.putParcelableArrayList("sentence_refs", refs);

            // In the main activity the share fragment is shown directly with the bundle.
            if (fragment.getActivity() instanceof MainBeatsActivity) {
                MainBeatsActivity activity = (MainBeatsActivity) fragment.getActivity();
                activity.showDetailFragment(ShareContentFragment.class, shareBundle);
            } else if (fragment.getActivity() instanceof SentenceActivity) {
                Intent compIntent = new Intent(fragment.getActivity(), MainBeatsActivity.class);
                // From the sentence activity, the whole bundle is nested under the SHARE_BUNDLE
                // extra of an intent aimed at MainBeatsActivity, rather than having its entries
                // copied into the intent.
                compIntent.putExtra(ExtraKey.SHARE_BUNDLE.toString(), shareBundle);

                ((SentenceActivity) fragment.getActivity()).finishWithResult(compIntent);
            }
        }
    }
}
