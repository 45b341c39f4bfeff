/*
 * Gives both pre-change TextWatcher callbacks empty bodies, so a subclass implements only
 * afterTextChanged.
 */
package com.talmera.android.client.common.listener;

import android.text.TextWatcher;

/**
 * A TextWatcher that acts only once the text has changed: the two calls before that do nothing.
 */
public abstract class AfterTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
