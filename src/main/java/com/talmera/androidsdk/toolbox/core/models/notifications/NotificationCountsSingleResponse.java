/*
 * Response wrapper whose single payload is a NotificationCounts object.
 */
package com.talmera.androidsdk.toolbox.core.models.notifications;

import com.talmera.androidsdk.model.SingleResponse;

public class NotificationCountsSingleResponse extends SingleResponse<NotificationCounts>
{
}
