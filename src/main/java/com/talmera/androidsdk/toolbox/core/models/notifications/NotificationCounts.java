package com.talmera.androidsdk.toolbox.core.models.notifications;

import com.talmera.androidsdk.model.DaisyBase;

/**
 * The data of {@link NotificationCountsSingleResponse}; nothing reads its fields.
 */
public class NotificationCounts extends DaisyBase {
}
