/*
 * Keeps CreatePlaylistFragment's Done button in step with the title field after every edit.
 */
package com.talmera.android.client.playlist.fragments;

import android.text.Editable;
import android.text.TextUtils;

import com.talmera.android.client.common.listener.AfterTextWatcher;

/**
 * The Done button is on only while the title has text.
 */
class TitleTextWatcher extends AfterTextWatcher {

    final CreatePlaylistFragment owner;

    TitleTextWatcher(CreatePlaylistFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only emptiness is checked, so a title of just spaces still enables Done.
        owner.updateDoneButton(!TextUtils.isEmpty(s));
    }
}
