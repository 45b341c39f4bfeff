/*
 * On a play button click, hands a PlayToggleCallback to the player connection's runWhenConnected;
 * that callback decides between requesting a new sentence and toggling play or pause.
 */
package com.talmera.android.client.sentence.fragments;

import android.view.View;

import com.talmera.android.client.BeatsApplication;

class PlayClickListener implements View.OnClickListener {
    final SentenceTransportFragment fragment;

    PlayClickListener(SentenceTransportFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View view) {
        BeatsApplication.getInstance().getPlayerConnection().runWhenConnected(new PlayToggleCallback(this));
    }
}
