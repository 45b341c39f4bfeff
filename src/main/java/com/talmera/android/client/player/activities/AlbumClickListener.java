/*
 * Relays a click on the action bar album button to FullPlayerActivity.toggleViews, which swaps the
 * visible fragment and flips the buttons.
 */
package com.talmera.android.client.player.activities;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {
    final FullPlayerActivity activity;

    AlbumClickListener(FullPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleViews();
    }
}
