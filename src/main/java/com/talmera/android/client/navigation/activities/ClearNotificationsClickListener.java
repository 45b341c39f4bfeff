/*
 * Forwards every click to showDownloadsFragment with 0, whichever view was tapped.
 */
package com.talmera.android.client.navigation.activities;

import android.view.View;

/**
 * Tapping the drawer's download indicator opens the downloads screen, with no particular download
 * chosen.
 */
class ClearNotificationsClickListener implements View.OnClickListener {

    final MainBeatsActivity activity;

    ClearNotificationsClickListener(MainBeatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The same activity instance is used for every click; the listener holds no other state.
        activity.showDownloadsFragment(0);
    }
}
