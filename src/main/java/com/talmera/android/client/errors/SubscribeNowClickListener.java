/*
 * Click listener for the subscribe button of the limited-experience dialog: it dismisses the
 * dialog, then asks the application to open the upgrade page. ApiErrorHandler attaches it only
 * when the feature toggle reports enabled.
 */
package com.talmera.android.client.errors;

import android.app.Dialog;
import android.view.View;

import com.talmera.android.client.BeatsApplication;

class SubscribeNowClickListener implements android.view.View.OnClickListener {

    final ApiErrorHandler errorHandler;
    final Dialog dialog;
    final BeatsApplication client;

    SubscribeNowClickListener(ApiErrorHandler errorHandler, Dialog dialog,
                              BeatsApplication beatsApplication) {
        this.errorHandler = errorHandler;
        this.dialog = dialog;
        client = beatsApplication;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();

        client.openUpgradePage();
    }
}
