/*
 * Runs on the UI thread after a passed text check, marking the field valid and showing the
 * optional second error view.
 */
package com.talmera.android.client.login.watchers;

import android.view.View;

class FancyTextSuccessRunnable implements Runnable {
  final FancyTextCheckTask task;

  FancyTextSuccessRunnable(FancyTextCheckTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    this.task.validator.markValid(this.task.validator.errorView, this.task.validator.inputView);
    if (this.task.validator.errorView2 != null) {
      this.task.validator.errorView2.setVisibility(View.VISIBLE);
    }
  }
}
