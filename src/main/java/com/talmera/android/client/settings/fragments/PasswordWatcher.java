/*
 * Checks the password field after each edit or focus gain. Empty text hides the warning and
 * restores the action bar. A valid length opens the save bar. Any other text restores the bar and
 * shows the warning unless the shared one-shot flag is set, in which case the flag is cleared
 * instead.
 */
package com.talmera.android.client.settings.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class PasswordWatcher implements TextWatcher {

    final AccountSettingsFragment owner;

    PasswordWatcher(AccountSettingsFragment accountSettingsFragment) {

        owner = accountSettingsFragment;

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = owner.passwordField.getText().toString();
        // An empty field has nothing to save, so no warning is shown.
        if (TextUtils.isEmpty(text)) {

            owner.passwordWarningView.setVisibility(View.INVISIBLE);
            owner.restoreActionBar();

        } else if (isValidPassword(text)) {

            owner.passwordWarningView.setVisibility(View.INVISIBLE);
            owner.showSaveActionBar(owner.passwordField);

        } else {

            owner.restoreActionBar();

            // Only this branch consumes the flag; an empty or valid password leaves it set.
            if (!owner.suppressNextWatch) {

                owner.passwordWarningView.setVisibility(View.VISIBLE);

            } else {

                owner.suppressNextWatch = false;

            }

        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    private boolean isValidPassword(String text) {

        // Accepts 6 to 30 characters inclusive: "abcde" (5) fails, "abcdef" (6) passes, and 31
        // characters fail.
        return text.length() > 5 && text.length() <= 30;

    }
}
