/*
 * Tells the API registry that NotificationsApi is built by NotificationsApiFactory.
 */
package com.talmera.androidsdk.toolbox.core.notifications;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

public class NotificationsApiDescriptor implements ApiConfig<NotificationsApi> {

    @Override
    public Class<NotificationsApi> getApiClass() {
        return NotificationsApi.class;
    }

    /**
     * Returns a new factory on each call, so each factory caches its own instance.
     */
    @Override
    public ApiFactory<NotificationsApi> getApiFactory() {
        return new NotificationsApiFactory();
    }

}
