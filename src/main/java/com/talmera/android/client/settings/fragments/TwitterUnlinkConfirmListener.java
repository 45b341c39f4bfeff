/*
 * Handles the unlink dialog's positive button by calling unlinkTwitter on the settings fragment's
 * TwitterLinkManager; the dialog and button index are not used.
 */
package com.talmera.android.client.settings.fragments;

import android.content.DialogInterface;

class TwitterUnlinkConfirmListener implements DialogInterface.OnClickListener {
    final TwitterUnlinkClickListener parent;

    TwitterUnlinkConfirmListener(TwitterUnlinkClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.settingsFragment.linkManager.unlinkTwitter();
    }
}
