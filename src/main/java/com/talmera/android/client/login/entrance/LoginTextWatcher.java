package com.talmera.android.client.login.entrance;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Clears the login error marks on its field as soon as the user edits it.
 */
class LoginTextWatcher implements TextWatcher {
    final LoginFragment fragment;
    final EditText field;

    LoginTextWatcher(LoginFragment fragment, EditText field) {
        this.fragment = fragment;
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.clearFieldError(field);
    }
}
