/*
 * Dialog button listener whose click does nothing; ApiErrorHandler uses it for the "Yes" button of
 * error dialogs.
 */
package com.talmera.android.client.errors;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
