/*
 * Response wrapper whose single payload is a NotificationLink object.
 */
package com.talmera.androidsdk.toolbox.core.models.notifications;

import com.talmera.androidsdk.model.SingleResponse;

public class NotificationGetLinkResponse extends SingleResponse<NotificationLink>
{
}
