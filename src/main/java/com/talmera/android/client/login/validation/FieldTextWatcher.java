/*
 * Runs a validation callback after every text edit; the callback is either a FieldWatcher's start
 * method or any Runnable passed in directly.
 */
package com.talmera.android.client.login.validation;

import android.text.Editable;

import com.talmera.android.client.common.listener.AfterTextWatcher;

/**
 * Validates the watcher's field again after every change to its text.
 */
class FieldTextWatcher extends AfterTextWatcher {
    /**
     * Runs once per afterTextChanged call, so once for each edit.
     */
    final Runnable validate;

    FieldTextWatcher(FieldWatcher wrapper) {
        this(wrapper::start);
    }

    FieldTextWatcher(Runnable validate) {
        this.validate = validate;
    }

    @Override
    public void afterTextChanged(Editable s) {
        validate.run();
    }
}
