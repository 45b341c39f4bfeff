/*
 * Opens the upgrade page through the application object when the drawer's subscribe button is
 * tapped.
 */
package com.talmera.android.client.navigation.drawer;

import android.view.View;

import com.talmera.android.client.BeatsApplication;

class SubscribeClickListener implements View.OnClickListener {

    final DrawerAdapter adapter;

    SubscribeClickListener(DrawerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ((BeatsApplication)adapter.activity.getApplication()).openUpgradePage();

    }
}
