/*
 * Created by playSentence with the sentence's refs and run by the player connection once the
 * player is bound.
 */
package com.talmera.android.client.sentence.fragments;

import com.talmera.android.client.ServiceCallback;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.contexts.SentenceLoader;
import com.talmera.androidsdk.model.SentenceRef;

import java.util.ArrayList;

/**
 * Plays the sentence's mix once the player is bound; the transport then follows the sentence.
 */
class SentencePlayCallback implements ServiceCallback<PlayerBinder> {
    final SentenceFragment fragment;
    final ArrayList<SentenceRef> refs;

    SentencePlayCallback(SentenceFragment fragment, ArrayList<SentenceRef> refs) {
        this.fragment = fragment;
        this.refs = refs;
    }

    @Override
    public void onResult(PlayerBinder player) {
        // The order is fixed: the feature use is recorded, the player switches to a SentenceLoader
        // built from the refs, and only then is the transport marked active, undoing the false set
        // by onSentenceChanged.
        EventTracker.getInstance().commitFeature();
        player.switchController(new SentenceLoader(refs), true);
        fragment.transportFragment.setSentenceActive(true);
    }
}
