/*
 * When run, it clears the activity's notificationsPending flag and then calls
 * callForNotifications, so the flag is already down when the fetch starts.
 */
package com.talmera.android.client.navigation.activities;

/**
 * Runs the notification refresh that was put off until the feed's drawer finished opening.
 */
class PendingRefreshTask implements Runnable {

    final MainBeatsActivity activity;

    PendingRefreshTask(MainBeatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.notificationsPending = false;
        activity.callForNotifications();
    }
}
