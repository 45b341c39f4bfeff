/*
 * Runs on the UI thread after a successful check. It clears the error look through markValid and
 * tells the validator, if any, that loading has ended.
 */
package com.talmera.android.client.login.validation;

class FancyResetRunnable implements Runnable {
    final FancyValidateRunnable owner;

    FancyResetRunnable(FancyValidateRunnable wrapper) {
        this.owner = wrapper;
    }

    @Override
    public void run() {
        owner.owner.markValid(owner.owner.errorView, owner.owner.inputView);
        if (owner.owner.validator != null) {
            owner.owner.validator.onLoadingChanged(false);
        }
    }
}
