/*
 * Tapping the cover of a non-public playlist only shows a short toast saying it cannot be opened;
 * no screen is opened.
 */
package com.talmera.android.client.home.adapters;

import android.view.View;
import android.widget.Toast;

class PrivatePlaylistOpenListener implements View.OnClickListener {

    final HomeModuleAdapter owner;
    PrivatePlaylistOpenListener(HomeModuleAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View clickedView) {
        Toast.makeText(owner.context, "Cannot open a Private Playlist!", Toast.LENGTH_SHORT).show();
    }
}
