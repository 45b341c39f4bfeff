/*
 * Holds a counts response's single number, which the JSON parser fills through @Key; it stays 0
 * when the number is absent.
 */
package com.talmera.androidsdk.toolbox.core.models.notifications;

import com.google.api.client.util.Key;
import com.talmera.androidsdk.model.DaisyBase;

/**
 * The data of {@link NotificationCountsSingleResponse}: how many notifications the request counted.
 */
public class NotificationCounts extends DaisyBase {

    @Key
    private int count;

    public int getCount() {
        return count;
    }
}
