/*
 * Click handler that hands the tap to the application object, which opens the upgrade page; the
 * activity is used only to reach its application.
 */
package com.talmera.android.client.navigation.activities;

import android.view.View;

import com.talmera.android.client.BeatsApplication;

/**
 * The limited-user banner's upgrade button: opens the subscription page.
 */
class SettingsClickListener implements View.OnClickListener {

    final MainBeatsActivity activity;

    SettingsClickListener(MainBeatsActivity activity) {
        this.activity = activity;
    }

    /**
     * The cast requires the activity's application to be a BeatsApplication; any other Application
     * class fails here with a ClassCastException.
     */
    @Override
    public void onClick(View v) {
        ((BeatsApplication) activity.getApplication()).openUpgradePage();
    }
}
