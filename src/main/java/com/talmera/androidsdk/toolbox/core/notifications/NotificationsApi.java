/*
 * Declares the notification calls the SDK offers. Each method takes the user, and sometimes an
 * extra value, and returns a RequestExecutable whose results go to the given
 * RetryingRequestListener.
 */
package com.talmera.androidsdk.toolbox.core.notifications;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.model.BaseData;
import com.talmera.androidsdk.model.CodeResponse;
import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.toolbox.core.models.notifications.NotificationCountsSingleResponse;
import com.talmera.androidsdk.toolbox.core.models.notifications.NotificationsResponse;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;

/**
 * An {@link Api} which supports notifications requests
 */
public interface NotificationsApi extends Api {
    RequestExecutable registerPushToken(DaisyUser user, String pushToken, RetryingRequestListener<BaseData> requestListener);

    /**
     * offset selects where the page of notifications starts.
     */
    RequestExecutable getNotifications(DaisyUser user, int offset, RetryingRequestListener<NotificationsResponse> requestListener);

    /**
     * The listener receives the count of unread notifications.
     */
    RequestExecutable getNotificationCount(DaisyUser user, RetryingRequestListener<NotificationCountsSingleResponse> requestListener);

    /**
     * The listener receives a CodeResponse rather than any notification data.
     */
    RequestExecutable markAllAsRead(DaisyUser user, RetryingRequestListener<CodeResponse> requestListener);
}
