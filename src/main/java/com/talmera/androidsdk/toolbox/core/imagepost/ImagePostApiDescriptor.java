/*
 * Links the ImagePostApi interface to its factory so a registry can look the API up and build it.
 * Each call to getApiFactory returns a new factory.
 */
package com.talmera.androidsdk.toolbox.core.imagepost;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

public class ImagePostApiDescriptor implements ApiConfig<ImagePostApi> {

    @Override
    public Class<ImagePostApi> getApiClass() {
        return ImagePostApi.class;
    }

    @Override
    public ApiFactory<ImagePostApi> getApiFactory() {
        return new ImagePostApiFactory();
    }
}
