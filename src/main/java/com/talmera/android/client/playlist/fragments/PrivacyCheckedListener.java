/*
 * Keeps the owner's isPrivate flag equal to the switch's checked state, so onResume can reapply it
 * to the switch.
 */
package com.talmera.android.client.playlist.fragments;

import android.widget.CompoundButton;

class PrivacyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CreatePlaylistFragment owner;

    PrivacyCheckedListener(final CreatePlaylistFragment createPlaylistFragment) {
        owner = createPlaylistFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        owner.isPrivate = isChecked;
    }
}
