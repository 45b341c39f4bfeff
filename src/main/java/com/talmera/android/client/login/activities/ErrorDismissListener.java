/*
 * Click listener that closes the hosting LoginActivity's current error dialog. It reads the
 * package-private errorDialog field at click time rather than holding the dialog itself.
 */
package com.talmera.android.client.login.activities;

import android.view.View;

import com.talmera.android.client.common.util.AppLog;

class ErrorDismissListener implements View.OnClickListener {

    final LoginActivity activity;

    ErrorDismissListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        // The same listener is attached to both the dialog's button and its root view, so either
        // tap ends here.
        AppLog.log(false, LoginActivity.TAG, "onClick - dismiss");
        activity.errorDialog.dismiss();
    }
}
