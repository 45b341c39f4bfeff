/*
 * Forwards a click on the action bar's save button to the edit activity's current fragment, by
 * calling its onSave.
 */
package com.talmera.android.client.playlist.activities;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final EditPlaylistActivity activity;

    SaveClickListener(EditPlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentFragment.onSave();
    }
}
