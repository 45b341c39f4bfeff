/*
 * Pairs the AttSubscriberInfoApi interface class with its factory. Each getApiFactory call returns
 * a new factory, and each factory caches its own instance.
 */
package com.talmera.androidsdk.toolbox.core.attsubscriber;

public class AttSubscriberInfoApiProvider implements com.talmera.androidsdk.b.a.ApiConfig<AttSubscriberInfoApi> {
    @Override
    public Class<AttSubscriberInfoApi> getApiClass() {
        return AttSubscriberInfoApi.class;
    }

    @Override
    public com.talmera.androidsdk.b.a.ApiFactory<AttSubscriberInfoApi> getApiFactory() {
        return new AttSubscriberInfoApiFactory();
    }
}
