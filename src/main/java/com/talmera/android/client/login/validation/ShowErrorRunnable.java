/*
 * Runs on the UI thread after a failed check. It shows the status message, applies the error
 * background and tells the validator, if one is set, that loading has ended.
 */
package com.talmera.android.client.login.validation;

import android.view.View;

import com.talmera.android.client.common.model.ApiResponse;

class ShowErrorRunnable implements Runnable {
    final ValidateRunnable owner;
    final ApiResponse response;

    ShowErrorRunnable(ValidateRunnable wrapper, ApiResponse response) {
        this.owner = wrapper;
        this.response = response;
    }

    @Override
    public void run() {
        if (owner.owner.fieldType == FieldType.PASSWORD) {
            // strengthView is dereferenced only for PASSWORD fields and must be non-null for them.
            owner.owner.strengthView.setVisibility(View.GONE);
        }
        // The message is the string resource named by the response's status.
        owner.owner.markInvalid(owner.owner.errorView,
                owner.owner.inputView,
                owner.owner.activity.getString(response.getStatus().getMessageResId()));
        if (owner.owner.validator != null) {
            owner.owner.validator.onLoadingChanged(false);
        }
    }
}
