/*
 * Handles one fetched page of the notification feed. It stops the refresh indicator and clears the
 * appending flag, then uses the response's offset to either replace or extend the adapter's items.
 * Finally it records how many items are loaded. On failure the base class handles the error first,
 * and then the indicator and appending flag are reset too.
 */
package com.talmera.android.client.navigation.activities;

import com.talmera.android.client.notifications.click.NotificationFeedAdapter;
import com.talmera.androidsdk.toolbox.core.models.notifications.NotificationsResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * Fills the notification feed with a fetched page: the first page replaces the feed, later pages
 * are appended.
 */
class NotificationsCallCallback extends RetryingRequestListener<NotificationsResponse> {

    final MainBeatsActivity activity;

    NotificationsCallCallback(MainBeatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(NotificationsResponse response) {
        activity.setRefreshing(false);
        NotificationFeedAdapter adapter = activity.notificationAdapter;
        adapter.setAppending(false);
        // The total is set first, so adding the items decides correctly whether to keep appending.
        adapter.setTotalCount(response.getInfo().getTotal());
        // An offset of 0 means the page starts the feed; for example, offset 20 means the page
        // follows 20 items already shown.
        if (response.getInfo().getOffset() == 0) {
            adapter.setNotifications(response.getData());
        } else {
            adapter.onItemsLoaded(response.getData());
        }
        // Read after the items are in, so the loaded count matches what the adapter now holds.
        adapter.setLoadedCount(adapter.getCount());
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        // The base class's failure handling runs first; then the spinner and the appending flag
        // are cleared so the feed is not left waiting.
        super.onRequestFailure(requestError);
        activity.setRefreshing(false);
        activity.notificationAdapter.setAppending(false);
    }
}
