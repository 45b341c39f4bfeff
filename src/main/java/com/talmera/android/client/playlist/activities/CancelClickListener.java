/*
 * Forwards a click on the action bar's cancel button to whichever fragment the edit activity
 * currently holds in currentFragment, by calling its onCancel.
 */
package com.talmera.android.client.playlist.activities;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final EditPlaylistActivity activity;

    CancelClickListener(EditPlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentFragment.onCancel();
    }
}
