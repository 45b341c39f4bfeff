/*
 * Dialog button listener that finishes the application's current activity through BeatsApplication
 * on any click, whichever button was pressed.
 */
package com.talmera.android.client.common.model;

import android.content.DialogInterface;

import com.talmera.android.client.BeatsApplication;

class ActionClickListener implements DialogInterface.OnClickListener {

    final DialogHelper owner;

    ActionClickListener(final DialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BeatsApplication.finishCurrentActivity();
    }

}
