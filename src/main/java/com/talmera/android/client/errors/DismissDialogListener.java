/*
 * Click listener that dismisses the dialog it was built with; ApiErrorHandler sets it on the whole
 * limited-experience dialog view, so a tap anywhere on that view closes it.
 */
package com.talmera.android.client.errors;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements android.view.View.OnClickListener {

    final ApiErrorHandler errorHandler;
    final Dialog dialog;


    DismissDialogListener(ApiErrorHandler errorHandler, Dialog dialog) {
        this.errorHandler = errorHandler;
        this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();

    }
}
