/*
 * Tells the API registry that DaisyCoreApi is built by DaisyCoreApiFactory.
 */
package com.talmera.androidsdk.toolbox.core.spice;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

public class DaisyCoreApiDescriptor implements ApiConfig<DaisyCoreApi> {

    @Override
    public Class<DaisyCoreApi> getApiClass() {
        return DaisyCoreApi.class;
    }

    @Override
    public ApiFactory<DaisyCoreApi> getApiFactory() {
        return new DaisyCoreApiFactory();
    }
}
