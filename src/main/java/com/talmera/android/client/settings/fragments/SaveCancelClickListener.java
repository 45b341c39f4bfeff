/*
 * Handles both buttons of the save/cancel bar for whichever field focusedField names. tv_save
 * sends an email update or a password change, each with its own callback, and empties the password
 * field. iv_check reverts the field: email goes back to savedEmail, password is emptied. It then
 * moves the cursor to the end. Either button then hides the keyboard and restores the normal
 * action bar. With no focused field the click does nothing.
 */
package com.talmera.android.client.settings.fragments;

import android.view.View;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.Utils;

class SaveCancelClickListener implements View.OnClickListener {

    final AccountSettingsFragment owner;

    SaveCancelClickListener(AccountSettingsFragment accountSettingsFragment) {

        owner = accountSettingsFragment;

    }

    @Override
    public void onClick(View v) {

        // focusedField is null until showSaveActionBar has run at least once.
        if (owner.focusedField != null) {

            if (v.getId() == R.id.tv_save) {

                String text;
                switch (owner.focusedField.getId()) {

                    case R.id.et_email:

                        // pendingEmail is set before the request so EmailUpdateCallback can read
                        // it; while it is set, EmailWatcher stops reopening the save bar.
                        owner.pendingEmail = owner.emailField.getText().toString();

                        owner.userService.updateUserPhoto(new EmailUpdateCallback(owner),
                                owner.userService.getUser(), owner.pendingEmail).execute(this.owner.lifecycleHelper);

                        break;

                    case R.id.et_password:

                        text = owner.passwordField.getText().toString();

                        owner.userService.changeUserPassword(new PasswordUpdateCallback(owner),
                                owner.userService.getUser().getUserId(), text).execute(this.owner.lifecycleHelper);

                        // The flag is set before setText because clearing the field runs
                        // PasswordWatcher straight away.
                        owner.suppressNextWatch = true;
                        owner.passwordField.setText("");

                        break;

                }

            } else if (v.getId() == R.id.iv_check) {

                switch (owner.focusedField.getId()) {

                    case R.id.et_email:

                        // savedEmail makes EmailWatcher see an unchanged address, so it hides the
                        // warning and restores the bar.
                        owner.emailField.setText(owner.savedEmail); //restore
                        break;

                    case R.id.et_password:

                        owner.suppressNextWatch = true;
                        owner.passwordField.setText("");
                        break;

                }

                // The cursor goes to the end of the reverted text; it is length 0 for an emptied
                // password.
                owner.focusedField.setSelection(owner.focusedField.getText().length()); // mark end of text

            }

            Utils.hideSoftKeyboard(owner.getActivity());

            // Runs for both buttons, so the save bar is gone even while a save request is still
            // pending.
            owner.restoreActionBar();

        }

    }

}
