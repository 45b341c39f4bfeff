/*
 * Builds ImagePostApi instances for an ApiRegistry and keeps one instance per factory object.
 * create forwards to obtainApi.
 */
package com.talmera.androidsdk.toolbox.core.imagepost;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.b.a.ApiFactory;
import com.talmera.androidsdk.a.ApiRegistry;

public class ImagePostApiFactory implements ApiFactory {

    private ImagePostApiImpl cachedApi;

    @Override
    public Api create(ApiRegistry registry) {
        return obtainApi(registry);
    }

    // Creates the API once; later calls return the same instance.
    public synchronized ImagePostApi obtainApi(ApiRegistry registry) {
        // Once an instance exists, the registry passed on later calls is ignored.
        if (cachedApi == null) {
            cachedApi = new ImagePostApiImpl(registry);
        }
        return cachedApi;
    }
}
