/*
 * Runs on the UI thread after a passed date-of-birth check, marking the field valid and telling
 * any loading listener true.
 */
package com.talmera.android.client.login.watchers;

class CredentialSuccessRunnable implements Runnable {
  final CredentialCheckTask task;

  CredentialSuccessRunnable(CredentialCheckTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    this.task.validator.markValid(this.task.validator.errorView, this.task.validator.inputView);
    if (this.task.validator.validator != null) {
      this.task.validator.validator.onLoadingChanged(true);
    }
  }
}
