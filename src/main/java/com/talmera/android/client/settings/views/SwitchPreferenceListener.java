/*
 * Passes a switch change on to the preference's checkedChangeListener only when the new state
 * differs from getPersistedBoolean, called with the preference's checked field.
 */
package com.talmera.android.client.settings.views;

import android.widget.CompoundButton;

/**
 * Listener for BeatsSwitchPreference.
 */

class SwitchPreferenceListener implements CompoundButton.OnCheckedChangeListener {

    final BeatsSwitchPreference mPreference;

    SwitchPreferenceListener(BeatsSwitchPreference preference) {
        mPreference = preference;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mPreference.getPersistedBoolean(mPreference.checked) != isChecked) {
            mPreference.checkedChangeListener.onCheckedChanged(buttonView, isChecked);
        }
    }

}
