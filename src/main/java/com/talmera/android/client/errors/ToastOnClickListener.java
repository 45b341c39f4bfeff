/*
 * Dialog button listener that shows a short toast over the current activity when clicked;
 * ApiErrorHandler passes it as the "No" listener of error dialogs.
 */
package com.talmera.android.client.errors;

import android.content.DialogInterface;
import android.widget.Toast;

import com.talmera.android.client.BeatsApplication;

final class ToastOnClickListener implements DialogInterface.OnClickListener {

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(BeatsApplication.getCurrentActivity(), "TODO onClickNo!!!!", Toast.LENGTH_SHORT).show();
    }
}
