/*
 * Focus listener shared by the email and password fields. On focus gain, it runs the matching
 * watcher so the warning and save bar reflect the current text.
 */
package com.talmera.android.client.settings.fragments;

import android.view.View;

import com.talmera.android.client.R;

class FocusChangeHandler implements View.OnFocusChangeListener {

    final AccountSettingsFragment owner;

    FocusChangeHandler(AccountSettingsFragment accountSettingsFragment) {

        owner = accountSettingsFragment;

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        if (hasFocus) {

            if (view.getId() == R.id.et_email) {

                // Passing null works because both watchers ignore the argument and read their
                // field directly.
                owner.emailWatcher.afterTextChanged(null);

            } else if (view.getId() == R.id.et_password) {

                owner.passwordWatcher.afterTextChanged(null);

            }

        }

    }

}
