/*
 * Runs on the UI thread after a failed text check. It marks the field invalid with the message
 * from the response's status resource, hides the optional second error view, and tells any loading
 * listener false.
 */
package com.talmera.android.client.login.watchers;

import android.view.View;

import com.talmera.android.client.common.model.ApiResponse;

class FancyTextFailureRunnable implements Runnable {
  final FancyTextCheckTask task;
  final ApiResponse response;

  FancyTextFailureRunnable(FancyTextCheckTask task, ApiResponse apiResponse) {
    this.task = task;
    this.response = apiResponse;
  }

  @Override
  public void run() {
    this.task.validator.markInvalid(this.task.validator.errorView, this.task.validator.inputView, this.task.validator.activity.getString(this.response.getStatus().getMessageResId()));
    if (this.task.validator.errorView2 != null) {
      this.task.validator.errorView2.setVisibility(View.GONE);
    }
    if (this.task.validator.validator != null) {
      this.task.validator.validator.onLoadingChanged(false);
    }
  }
}
