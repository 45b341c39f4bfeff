/*
 * Adapts the swipe-to-refresh gesture to the activity's notification fetch. It holds only a
 * reference to the activity and keeps no state of its own.
 */
package com.talmera.android.client.navigation.activities;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pulling down the notification feed, or its empty view, checks for notifications again.
 */
class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MainBeatsActivity activity;

    PullRefreshListener(MainBeatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.callForNotifications();
    }
}
