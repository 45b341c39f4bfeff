/*
 * Creates one NotificationsApiImpl lazily and returns that same instance on every later call.
 */
package com.talmera.androidsdk.toolbox.core.notifications;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.b.a.ApiFactory;
import com.talmera.androidsdk.a.ApiRegistry;

public class NotificationsApiFactory implements ApiFactory<NotificationsApi> {
    private NotificationsApiImpl api;

    @Override
    public NotificationsApi create(ApiRegistry config) {
        return getApi(config);
    }

    /**
     * Only the config from the first call is used; later configs are ignored.
     */
    public NotificationsApi getApi(ApiRegistry config) {
        if (api == null) {
            api = new NotificationsApiImpl(config);
        }
        return api;
    }
}
