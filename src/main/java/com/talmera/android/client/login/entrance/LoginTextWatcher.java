/*
 * Removes the login fragment's error marks from one field after each edit.
 */
package com.talmera.android.client.login.entrance;

import android.text.Editable;
import android.widget.EditText;

import com.talmera.android.client.common.listener.AfterTextWatcher;

/**
 * Clears the login error marks on its field as soon as the user edits it.
 */
class LoginTextWatcher extends AfterTextWatcher {
    final LoginFragment fragment;
    final EditText field;

    LoginTextWatcher(LoginFragment fragment, EditText field) {
        this.fragment = fragment;
        this.field = field;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every change, even when the field has no error showing.
        fragment.clearFieldError(field);
    }
}
