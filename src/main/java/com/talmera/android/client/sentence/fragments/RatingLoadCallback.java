/*
 * Builds a RatingController on the menu's love and hate buttons for the player's current track,
 * loads its rating and wires the buttons' click listeners. This callback object is shared by those
 * listeners so they can reach the fragment.
 */
package com.talmera.android.client.sentence.fragments;

import com.talmera.android.client.ServiceCallback;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.ratings.RatingController;

class RatingLoadCallback implements ServiceCallback<PlayerBinder> {
    final SentenceTransportFragment fragment;

    RatingLoadCallback(SentenceTransportFragment frag) {
        fragment = frag;
    }

    @Override
    public void onResult(PlayerBinder result) {
        fragment.track = result.getCurrentTrack();

        if (fragment.track != null) {
            final String trackId = fragment.track.getId();

            // A new controller is created on each call, and the listeners set below replace
            // earlier ones, so only the latest controller handles clicks.
            RatingController ratingController = new RatingController(fragment.getActivity(), fragment.ctaMenu.getLoveButton(), fragment.ctaMenu.getHateButton());
            ratingController.setListener(new RatingChangeListener(this));

            // only users not in offline mode can rate
            if (!AppPreferences.isOfflineMode()) {
                ratingController.loadRating(fragment.track, fragment.lifecycleHelper);
                fragment.ctaMenu.getLoveButton().setOnClickListener(new LoveClickListener(this, ratingController, trackId));
                fragment.ctaMenu.getHateButton().setOnClickListener(new HateClickListener(this, ratingController, trackId));
            }
        }
    }
}
