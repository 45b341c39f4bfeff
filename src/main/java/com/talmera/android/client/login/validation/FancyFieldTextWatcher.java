package com.talmera.android.client.login.validation;

import android.text.Editable;

import com.talmera.android.client.common.listener.AfterTextWatcher;

/**
 * Validates the watcher's fancy field again after every change to its text.
 */
class FancyFieldTextWatcher extends AfterTextWatcher {
    final FancyFieldWatcher owner;

    FancyFieldTextWatcher(FancyFieldWatcher wrapper) {
        this.owner = wrapper;
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.start();
    }
}
