/*
 * Callback for the notification counts request that copies the unread count onto the activity and
 * redraws the badge from it. Failures are left to the base retrying listener.
 */
package com.talmera.android.client.navigation.activities;

import com.talmera.androidsdk.toolbox.core.models.notifications.NotificationCountsSingleResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * Shows the number of unread notifications on the action bar's notification button.
 */
class UnreadCountCallback extends RetryingRequestListener<NotificationCountsSingleResponse> {

    final MainBeatsActivity activity;

    UnreadCountCallback(MainBeatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(NotificationCountsSingleResponse response) {
        // The count is stored on the activity before the badge is updated, so other code that
        // reads unreadCount sees the same number the badge shows.
        activity.unreadCount = response.getData().getCount();
        activity.updateNotificationBadge(activity.unreadCount);
    }
}
