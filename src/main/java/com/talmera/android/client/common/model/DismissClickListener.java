/*
 * Dialog click listener with an empty onClick, so a button using it just closes the dialog.
 */
package com.talmera.android.client.common.model;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final DialogHelper owner;

    DismissClickListener(DialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
