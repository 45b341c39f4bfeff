/*
 * Handles the unlink dialog's positive button by asking the settings fragment's FacebookLinker to
 * unlink the account; the dialog and button index are not used.
 */
package com.talmera.android.client.settings.fragments;

import android.content.DialogInterface;

class FacebookUnlinkConfirmListener implements DialogInterface.OnClickListener {
    final FacebookUnlinkClickListener parent;

    FacebookUnlinkConfirmListener(FacebookUnlinkClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.settingsFragment.linkManager.unlinkAccount();
    }
}
