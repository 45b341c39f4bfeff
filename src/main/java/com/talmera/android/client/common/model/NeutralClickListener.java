package com.talmera.android.client.common.model;

import android.content.DialogInterface;

/**
 * Click handler that does nothing; the dialog still closes on the button press.
 */
class NeutralClickListener implements DialogInterface.OnClickListener {

    final DialogHelper owner;

    NeutralClickListener(DialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
