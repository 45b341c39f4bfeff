package com.talmera.android.client.login.validation;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Validates the watcher's field again after every change to its text.
 */
class FieldTextWatcher implements TextWatcher {
    final FieldWatcher owner;

    FieldTextWatcher(FieldWatcher wrapper) {
        this.owner = wrapper;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.start();
    }
}
