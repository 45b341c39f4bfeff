/*
 * Stores the connected player binder on the fragment and then refreshes the transport from it. The
 * order matters because refreshFromPlayer does nothing while player is null.
 */
package com.talmera.android.client.sentence.fragments;

import com.talmera.android.client.ServiceCallback;
import com.talmera.android.client.player.PlayerBinder;

class PlayerStateCallback implements ServiceCallback<PlayerBinder> {
    final SentenceTransportFragment fragment;

    PlayerStateCallback(SentenceTransportFragment frag) {
        fragment = frag;
    }

    @Override
    public void onResult(PlayerBinder result) {
        fragment.player = result;

        fragment.refreshFromPlayer();
    }
}
