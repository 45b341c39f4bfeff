/*
 * Text watcher that compares the whole field with the owner's saved description after every edit
 * and animates the title icon only when the changed state flips.
 */
package com.talmera.android.client.playlist.fragments;

import android.text.Editable;

import com.talmera.android.client.R;
import com.talmera.android.client.common.listener.AfterTextWatcher;

/**
 * Once the description differs from the one the screen opened with, the title turns into the Done
 * button (its check lights up); back to the same text, it turns back.
 */
class DescriptionTextWatcher extends AfterTextWatcher {

    final PlaylistDescriptionFragment owner;
    /**
     * The last state sent to the title; it starts false, which assumes the field opens equal to
     * the saved description.
     */
    private boolean changed = false;

    DescriptionTextWatcher(PlaylistDescriptionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null saved description compares as empty text, so typing into an empty field counts as
        // a change and clearing the field again does not.
        String saved = owner.savedDescription == null ? "" : owner.savedDescription;
        boolean nowChanged = !saved.equals(s.toString());
        // The icon animates only when the state flips, not on every keystroke: typing a second
        // character after the first change does nothing.
        if (nowChanged != changed) {
            changed = nowChanged;
            owner.animateTitleIcon(changed ? R.drawable.u_actionbar_confirmationcheck
                    : R.drawable.u_actionbar_confirmationcheck_grey);
        }
    }
}
