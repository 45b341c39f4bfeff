/*
 * Turns offline mode off through the adapter whenever the offline drawer row itself is clicked.
 */
package com.talmera.android.client.navigation.drawer;

import android.view.View;

class OfflineDisableListener implements View.OnClickListener {
    final DrawerAdapter adapter;

    OfflineDisableListener(DrawerAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        adapter.setOfflineMode(false);
    }
};
