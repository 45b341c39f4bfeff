/*
 * Api that hands out a greenrobot EventBus for posting and subscribing.
 */
package com.talmera.androidsdk.toolbox.core.eventbus;

import com.talmera.androidsdk.b.a.Api;

public interface EventBusApi extends Api {
    public de.greenrobot.event.EventBus getEventBus();
}
