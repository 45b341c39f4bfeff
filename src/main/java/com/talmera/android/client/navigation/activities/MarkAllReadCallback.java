/*
 * Handles success of the mark-all-read request: it zeroes the activity's unread count, sets the
 * badge to 0 and, when the feed adapter exists, marks its items read. Failures are left entirely
 * to the retrying base class.
 */
package com.talmera.android.client.navigation.activities;

import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * Once the server has marked every notification read, the feed shows them read and the badge
 * clears.
 */
class MarkAllReadCallback extends RetryingRequestListener<CodeResponse> {

    final MainBeatsActivity activity;

    MarkAllReadCallback(MainBeatsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(CodeResponse response) {
        activity.unreadCount = 0;
        activity.updateNotificationBadge(0);
        // The adapter may be null if the feed was never built; the count and badge are cleared
        // either way.
        if (activity.notificationAdapter != null) {
            activity.notificationAdapter.markAllAsRead();
        }
    }
}
