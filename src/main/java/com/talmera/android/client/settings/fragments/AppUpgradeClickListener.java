/*
 * Click listener, attached by updateSubscribeButton, that casts the owner's application to
 * BeatsApplication and calls openUpgradePage on it.
 */
package com.talmera.android.client.settings.fragments;

import android.view.View;

import com.talmera.android.client.BeatsApplication;

class AppUpgradeClickListener implements View.OnClickListener {
    final AccountSettingsFragment owner;

    AppUpgradeClickListener(AccountSettingsFragment accountSettingsFragment) {
        owner = accountSettingsFragment;
    }

    @Override
    public void onClick(View view) {
        BeatsApplication app = (BeatsApplication) owner.getActivity().getApplication();
        app.openUpgradePage();
    }
}
