/*
 * Runs on the UI thread after a failed date-of-birth check. It marks the field invalid with the
 * message resource from the response's status and tells any loading listener false.
 */
package com.talmera.android.client.login.watchers;

import com.talmera.android.client.common.model.ApiResponse;

class CredentialFailureRunnable implements Runnable {
  final CredentialCheckTask task;
  final ApiResponse response;

  CredentialFailureRunnable(CredentialCheckTask task, ApiResponse apiResponse) {
    this.task = task;
    this.response = apiResponse;
  }

  @Override
  public void run() {
    this.task.validator.markInvalid(this.task.validator.errorView, this.task.validator.inputView, this.task.validator.activity.getString(this.response.getStatus().getMessageResId()));
    if (this.task.validator.validator != null) {
      this.task.validator.validator.onLoadingChanged(false);
    }
  }
}
