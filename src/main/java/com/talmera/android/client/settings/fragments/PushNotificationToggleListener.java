/*
 * Writes each change of the push-notification switch straight to app preferences; nothing else on
 * the screen is updated.
 */
package com.talmera.android.client.settings.fragments;

import android.widget.CompoundButton;

import com.talmera.android.client.common.model.AppPreferences;

class PushNotificationToggleListener implements CompoundButton.OnCheckedChangeListener {

    final GeneralSettingsFragment fragment;

    PushNotificationToggleListener(GeneralSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean enabled) {
        AppPreferences.setPushNotificationsEnabled(enabled);
    }
}
