/*
 * Submits the login form from the password field's keyboard action.
 */
package com.talmera.android.client.login.entrance;

import android.view.KeyEvent;
import android.widget.TextView;

class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    final LoginFragment fragment;

    PasswordEditorActionListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The event may be null for editor actions, so it is checked before its key code is read.
        // Returning false leaves the default handling in place.
        if (actionId == 6 || (event !=null && event.getKeyCode() == 66)) {
            fragment.attemptLogin();
        }
        return false;
    }
}
