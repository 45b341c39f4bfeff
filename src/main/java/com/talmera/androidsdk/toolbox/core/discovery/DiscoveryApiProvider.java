/*
 * Registers the discovery API by pairing the DiscoveryApi interface with a new DiscoveryApiFactory
 * on each getApiFactory call, so reuse holds per factory only.
 */
package com.talmera.androidsdk.toolbox.core.discovery;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

public class DiscoveryApiProvider implements ApiConfig<DiscoveryApi> {

    @Override
    public Class<DiscoveryApi> getApiClass() {
        return DiscoveryApi.class;
    }

    @Override
    public ApiFactory<DiscoveryApi> getApiFactory() {
        return new DiscoveryApiFactory();
    }
}
