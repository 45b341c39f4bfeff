/*
 * Supplies the RecommendationsApi interface class and a factory for it; each getApiFactory call
 * returns a new RecommendationsApiFactory, so the implementation it caches is not shared between
 * calls.
 */
package com.talmera.androidsdk.toolbox.core.recommendations;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

/**
 * Provides the recommendations API class and its factory
 */
public class RecommendationsApiDescriptor implements ApiConfig<RecommendationsApi> {

    @Override
    public Class<RecommendationsApi> getApiClass() {
        return RecommendationsApi.class;
    }

    @Override
    public ApiFactory<RecommendationsApi> getApiFactory() {
        return new RecommendationsApiFactory();
    }
}
