/*
 * Forwards the offline switch's new checked state to the adapter, so checking enables offline mode
 * and unchecking disables it.
 */
package com.talmera.android.client.navigation.drawer;

import android.widget.CompoundButton;

class OfflineToggleListener implements CompoundButton.OnCheckedChangeListener {
    final DrawerAdapter adapter;

    OfflineToggleListener(DrawerAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    		
        adapter.setOfflineMode(isChecked);
    }
};
