package com.talmera.android.client.login.validation;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Validates the watcher's fancy field again after every change to its text.
 */
class FancyFieldTextWatcher implements TextWatcher {
    final FancyFieldWatcher owner;

    FancyFieldTextWatcher(FancyFieldWatcher wrapper) {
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
