/*
 * RunnableTask that, on each run, asks a new DialogHelper for a two-button dialog with the stored
 * title and message, the first listener going to "Yes" and the second to "No". ApiErrorHandler
 * builds it with a no-op Yes listener and a toast No listener.
 */
package com.talmera.android.client.errors;

import android.content.DialogInterface;

import com.talmera.android.client.common.model.DialogHelper;
import com.talmera.androidsdk.toolbox.core.request.RunnableTask;

final class ErrorDialogRunnable extends RunnableTask {
    final String title;
    final String message;
    final DialogInterface.OnClickListener positiveListener;
    final DialogInterface.OnClickListener negativeListener;

    ErrorDialogRunnable(boolean perform, String title, String message,
                        DialogInterface.OnClickListener onClickListener,
                        DialogInterface.OnClickListener onClickListener2) {
        // The perform flag is handed straight to RunnableTask; ApiErrorHandler passes true.
        super(perform);
        this.title = title;
        this.message = message;
        positiveListener = onClickListener;
        negativeListener = onClickListener2;
    }

    /* (non-Javadoc)
     * @see com.talmera.androidsdk.toolbox.core.request.RunnableTask#run()
     */
    @Override
    public void run() {
        DialogHelper errorDialog = new DialogHelper();
        errorDialog.createTwoButtonDialog(title, message, "Yes", positiveListener, "No", negativeListener );
    }
}
