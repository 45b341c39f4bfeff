/*
 * The notification feed's AppendListener. Only onAppendRequested does anything: it asks the
 * activity to fetch from the adapter's current count, so with 40 shown the next fetch starts at
 * 40. The other callbacks are empty.
 */
package com.talmera.android.client.navigation.activities;

import com.talmera.android.client.common.adapters.AppendListener;

/**
 * Reaching the end of the notification feed fetches the next page, from the number of
 * notifications already shown.
 */
class PaginationListener implements AppendListener {

    final MainBeatsActivity activity;

    PaginationListener(MainBeatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppendRequested() {
        // The offset is read at request time, so it covers every item added since the last page.
        activity.fetchNotifications(activity.notificationAdapter.getCount());
    }

    @Override
    public void onAppendStarted() {
    }

    @Override
    public void onAppendFinished() {
    }

    @Override
    public void onAppendFailed() {
    }

    @Override
    public void onKeepOnAppendingChanged(boolean keepOnAppending) {
    }
}
