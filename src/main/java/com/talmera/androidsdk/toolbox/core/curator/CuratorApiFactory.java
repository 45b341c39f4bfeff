/*
 * Lazily creates one CuratorApiImpl and returns it from create and getApi. synchronized prevents
 * duplicate construction under races, and registries passed on later calls are ignored.
 */
package com.talmera.androidsdk.toolbox.core.curator;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.b.a.ApiFactory;

public class CuratorApiFactory implements ApiFactory{
    private CuratorApiImpl impl;

    @Override
    public com.talmera.androidsdk.b.a.Api create(ApiRegistry client) {
        return getApi(client);
    }

    public synchronized CuratorApi getApi(ApiRegistry client) {
        if(impl == null){
            impl = new CuratorApiImpl(client);
        }
        return impl;
    }
}
