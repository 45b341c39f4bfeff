package com.talmera.android.client.playlist.fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * The Done button is on only while the title has text.
 */
class TitleTextWatcher implements TextWatcher {

    final CreatePlaylistFragment owner;

    TitleTextWatcher(CreatePlaylistFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.updateDoneButton(!TextUtils.isEmpty(s));
    }
}
