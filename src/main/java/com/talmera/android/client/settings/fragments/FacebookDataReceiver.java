/*
 * Reflects new social profile data on the owning fragment's Facebook preference: each update marks
 * the icon active and shows the reported name as the summary.
 */
package com.talmera.android.client.settings.fragments;

import com.talmera.android.client.facebook.SocialDataListener;
import com.talmera.androidsdk.model.SocialData;

class FacebookDataReceiver implements SocialDataListener {

    final GeneralSettingsFragment fragment;

    FacebookDataReceiver(GeneralSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSocialDataChanged(SocialData data) {
        // update the icon to enabled.
        fragment.facebookPreference.setIconActivated(true);
        fragment.facebookPreference.setSummary(data.getName());
    }
}
