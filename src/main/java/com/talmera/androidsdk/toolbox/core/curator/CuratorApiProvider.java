/*
 * Pairs the CuratorApi interface with a freshly created factory on every getApiFactory call, so
 * each factory keeps its own instance.
 */
package com.talmera.androidsdk.toolbox.core.curator;

public class CuratorApiProvider implements com.talmera.androidsdk.b.a.ApiConfig<CuratorApi> {

    @Override
    public Class<CuratorApi> getApiClass() {
        return CuratorApi.class;
    }

    @Override
    public com.talmera.androidsdk.b.a.ApiFactory<CuratorApi> getApiFactory() {
        return new CuratorApiFactory();
    }
}
