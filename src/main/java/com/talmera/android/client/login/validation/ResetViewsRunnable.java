/*
 * Runs on the UI thread after a successful check and clears the field's error styling through
 * markValid.
 */
package com.talmera.android.client.login.validation;

class ResetViewsRunnable implements Runnable {
    final ValidateRunnable owner;
    ResetViewsRunnable(ValidateRunnable wrapper) {
        this.owner = wrapper;
    }
    @Override
    public void run() {
        owner.owner.markValid(owner.owner.errorView, owner.owner.inputView);
    }
}
