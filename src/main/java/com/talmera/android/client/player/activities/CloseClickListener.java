/*
 * Handles the action bar close arrow by logging the press under the activity's tag and then
 * calling closePlayer, which may start the main screen before finishing.
 */
package com.talmera.android.client.player.activities;

import android.util.Log;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final FullPlayerActivity activity;

    CloseClickListener(FullPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Log.d(FullPlayerActivity.TAG, "close player icon pressed");
        activity.closePlayer();
    }
}
