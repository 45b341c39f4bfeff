/*
 * Tapping play on a non-public playlist only shows a short toast saying it cannot be played;
 * playback is not started.
 */
package com.talmera.android.client.home.adapters;

import android.view.View;
import android.widget.Toast;

class PrivatePlaylistPlayListener implements View.OnClickListener {

    final HomeModuleAdapter owner;
    PrivatePlaylistPlayListener(HomeModuleAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View clickedView) {
        Toast.makeText(owner.context, "Cannot play a Private Playlist!", Toast.LENGTH_SHORT).show();
    }
}
