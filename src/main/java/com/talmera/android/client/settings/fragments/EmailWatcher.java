/*
 * Checks the email field after each edit, and also when FocusChangeHandler calls it with null. The
 * argument is ignored and the text is read from the field. A valid address that differs from
 * savedEmail opens the save bar, an invalid one shows the warning and restores the bar, and the
 * saved address hides the warning and restores the bar.
 */
package com.talmera.android.client.settings.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;

class EmailWatcher implements TextWatcher {

    final AccountSettingsFragment owner;

    EmailWatcher(AccountSettingsFragment accountSettingsFragment) {

        owner = accountSettingsFragment;

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // When the shared flag is set, this call is skipped once and the flag is cleared.
        if (!owner.suppressNextWatch) {

            String text = owner.emailField.getText().toString();

            if (!text.equals(owner.savedEmail)) {

                // Validity uses the platform's EMAIL_ADDRESS pattern and requires the whole text
                // to match.
                if (isValidEmail(text)) {

                    owner.emailWarningView.setVisibility(View.INVISIBLE);

                    // The save bar is not reopened while an email save is in flight.
                    if (owner.pendingEmail.equals("")) {

                        owner.showSaveActionBar(owner.emailField);

                    }

                } else {

                    owner.restoreActionBar();
                    owner.emailWarningView.setVisibility(View.VISIBLE);

                }

            } else {

                owner.emailWarningView.setVisibility(View.INVISIBLE);
                owner.restoreActionBar();

            }

        } else {

            owner.suppressNextWatch = false;

        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    private boolean isValidEmail(String text) {

        return Patterns.EMAIL_ADDRESS.matcher(text).matches();

    }

}
