/*
 * A Runnable that calls openNotificationDrawer on its activity whenever it runs, so the call can
 * be posted or delayed on a handler.
 */
package com.talmera.android.client.navigation.activities;

/**
 * Opens the notification feed for a notifications deep link; opening it refreshes the feed.
 */
class ActivityRefreshTask implements Runnable {

    final MainBeatsActivity activity;

    ActivityRefreshTask(MainBeatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.openNotificationDrawer();
    }
}
