/*
 * Dialog button handler that opens the store page of the running app, using the package name of
 * the dialog's context. FLAG_ACTIVITY_NEW_TASK lets that context start the activity even when it
 * is not an activity itself.
 */
package com.talmera.android.client.common.model;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's store page, where the newer version is installed.
 */
class UpgradeClickListener implements DialogInterface.OnClickListener {

    final DialogHelper owner;

    UpgradeClickListener(DialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The DialogInterface passed in must be a Dialog for this cast to work.
        Context context = ((Dialog) dialog).getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
