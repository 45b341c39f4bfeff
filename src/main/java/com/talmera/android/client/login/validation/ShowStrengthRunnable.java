/*
 * Runs on the UI thread and puts a strength level's label into the watcher's strengthView, making
 * it visible.
 */
package com.talmera.android.client.login.validation;

import android.view.View;

class ShowStrengthRunnable implements Runnable {
    final ValidateRunnable owner;
    final PasswordStrength strength;

    ShowStrengthRunnable(ValidateRunnable wrapper, PasswordStrength strength) {
        this.owner = wrapper;
        this.strength = strength;
    }

    @Override
    public void run() {
        owner.owner.strengthView.setText(strength.getLabel());
        owner.owner.strengthView.setVisibility(View.VISIBLE);
    }
}
