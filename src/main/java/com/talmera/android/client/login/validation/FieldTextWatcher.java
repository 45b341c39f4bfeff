package com.talmera.android.client.login.validation;

import android.text.Editable;

import com.talmera.android.client.common.listener.AfterTextWatcher;

/**
 * Validates the watcher's field again after every change to its text.
 */
class FieldTextWatcher extends AfterTextWatcher {
    final FieldWatcher owner;

    FieldTextWatcher(FieldWatcher wrapper) {
        this.owner = wrapper;
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.start();
    }
}
