/*
 * Reruns validation of a FancyFieldWatcher's field on every text change by passing that watcher's
 * start method to FieldTextWatcher.
 */
package com.talmera.android.client.login.validation;

/**
 * Validates the watcher's fancy field again after every change to its text.
 */
class FancyFieldTextWatcher extends FieldTextWatcher {

    FancyFieldTextWatcher(FancyFieldWatcher wrapper) {
        super(wrapper::start);
    }
}
