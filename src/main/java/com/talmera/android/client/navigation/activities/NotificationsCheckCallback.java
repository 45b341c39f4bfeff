/*
 * Handles a check for new notifications. It stops the refresh indicator, then takes every
 * notification on the fetched page that comes before the feed's current first one. If there are
 * any, it rebuilds the adapter with them followed by the old items and updates the total and
 * loaded counts. When the page holds nothing newer, the feed is left as it was.
 */
package com.talmera.android.client.navigation.activities;

import com.talmera.android.client.notifications.click.NotificationFeedAdapter;
import com.talmera.androidsdk.toolbox.core.models.notifications.Notification;
import com.talmera.androidsdk.toolbox.core.models.notifications.NotificationsResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the notifications newer than the feed's first one at the top of the feed.
 */
class NotificationsCheckCallback extends RetryingRequestListener<NotificationsResponse> {

    final MainBeatsActivity activity;

    NotificationsCheckCallback(MainBeatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(NotificationsResponse response) {
        activity.setRefreshing(false);
        NotificationFeedAdapter adapter = activity.notificationAdapter;
        List<Notification> current = adapter.getItems();
        // An empty feed has no first id, so no item on the page matches and the whole page is
        // taken.
        String firstId = current.isEmpty() ? null : current.get(0).getId();

        // The latest page is read from the top until the feed's first notification turns up.
        List<Notification> feed = new ArrayList<Notification>();
        for (Notification notification : response.getData()) {
            // If the feed's first id is not on the page, every item is taken. For example, a feed
            // starting at n5 and a page n8, n7, n6, n5 gives n8, n7, n6.
            if (notification.getId().equals(firstId)) {
                break;
            }
            feed.add(notification);
        }

        if (!feed.isEmpty()) {
            // The new items come first and the existing ones follow in their old order.
            feed.addAll(current);
            adapter.setTotalCount(response.getInfo().getTotal());
            adapter.setNotifications(feed);
            adapter.setLoadedCount(adapter.getCount());
        }
    }

    @Override
    public void onRequestFailure(com.octo.android.robospice.persistence.exception.SpiceException requestError) {
        super.onRequestFailure(requestError);
        activity.setRefreshing(false);
    }
}
