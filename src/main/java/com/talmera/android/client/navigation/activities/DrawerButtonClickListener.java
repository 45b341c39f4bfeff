/*
 * Toggles the END drawer of the activity's DrawerLayout: it asks the activity to close the drawer
 * when isDrawerOpen reports it open, and to open it otherwise.
 */
package com.talmera.android.client.navigation.activities;

import android.view.Gravity;
import android.view.View;

/**
 * The action bar's notification button opens the notification drawer, or closes it when open.
 */
class DrawerButtonClickListener implements View.OnClickListener {

    final MainBeatsActivity activity;

    DrawerButtonClickListener(MainBeatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Gravity.END follows layout direction, so in right-to-left layouts this is the left-hand
        // drawer.
        if (activity.drawerLayout.isDrawerOpen(Gravity.END)) {
            activity.closeNotificationDrawer();
        } else {
            activity.openNotificationDrawer();
        }
    }
}
