/*
 * Lazily builds one AttSubscriberInfoApiImpl and returns it from both create and getApi. Because
 * getApi is synchronized, racing threads cannot each construct one, and only the first call's
 * registry is kept.
 */
package com.talmera.androidsdk.toolbox.core.attsubscriber;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.b.a.ApiFactory;

public class AttSubscriberInfoApiFactory implements ApiFactory{
    private AttSubscriberInfoApiImpl impl;

    @Override
    public com.talmera.androidsdk.b.a.Api create(ApiRegistry client) {
        return getApi(client);
    }

    public synchronized AttSubscriberInfoApi getApi(ApiRegistry client){
        if(impl == null){
            impl = new AttSubscriberInfoApiImpl(client);
        }
        return impl;
    }
}
