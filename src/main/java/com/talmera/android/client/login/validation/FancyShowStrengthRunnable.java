/*
 * Runs on the UI thread and shows the computed strength label in the watcher's strengthView. Only
 * the label is applied.
 */
package com.talmera.android.client.login.validation;

import android.view.View;

class FancyShowStrengthRunnable implements Runnable {
    final FancyValidateRunnable owner;
    final PasswordStrength strength;

    FancyShowStrengthRunnable(FancyValidateRunnable wrapper, PasswordStrength strength) {
        this.owner = wrapper;
        this.strength = strength;
    }

    @Override
    public void run() {
        owner.owner.strengthView.setText(strength.getLabel());
        owner.owner.strengthView.setVisibility(View.VISIBLE);
    }
}
