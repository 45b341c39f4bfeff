/*
 * Runs on the UI thread after a failed check. It shows the status's message as the field error and
 * marks the field invalid.
 */
package com.talmera.android.client.login.validation;

import android.view.View;

import com.talmera.android.client.common.model.ApiResponse;

class FancyShowErrorRunnable implements Runnable {
    final FancyValidateRunnable owner;
    final ApiResponse result;

    FancyShowErrorRunnable(FancyValidateRunnable wrapper, ApiResponse response) {
        this.owner = wrapper;
        this.result = response;
    }

    @Override
    public void run() {
        if (owner.owner.fieldType == FieldType.PASSWORD) {
            // Only PASSWORD fields touch strengthView, so other field types may leave it unset.
            owner.owner.strengthView.setVisibility(View.GONE);
        }
        // The error text is the string resource that the response's status names.
        owner.owner.markInvalid(owner.owner.errorView,
                owner.owner.inputView,
                owner.owner.activity.getString(result.getStatus().getMessageResId()));
        // Reports loading finished even on failure, so the caller is not left waiting.
        if (owner.owner.validator != null) {
            owner.owner.validator.onLoadingChanged(false);
        }
    }
}
