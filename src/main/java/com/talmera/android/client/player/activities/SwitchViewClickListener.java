/*
 * Relays a click on the action bar switch-view button to FullPlayerActivity.toggleViews, the same
 * action as the album button.
 */
package com.talmera.android.client.player.activities;

import android.view.View;

class SwitchViewClickListener implements View.OnClickListener {
    final FullPlayerActivity activity;

    SwitchViewClickListener(FullPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleViews();
    }
}
