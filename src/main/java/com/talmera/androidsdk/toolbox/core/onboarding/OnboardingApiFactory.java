/*
 * Lazily builds one OnboardingApiImpl for each factory object and returns that same instance from
 * both create and getApi.
 */
package com.talmera.androidsdk.toolbox.core.onboarding;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.b.a.ApiFactory;

public class OnboardingApiFactory implements ApiFactory<OnboardingApi> {

    private OnboardingApiImpl instance;

    @Override
    public OnboardingApi create(ApiRegistry registry) {
        return getApi(registry);
    }

    /**
     * The lock ensures concurrent first calls build only one instance. Once it exists, the
     * registry passed to later calls is ignored.
     */
    public synchronized OnboardingApi getApi(final ApiRegistry registry) {
        if (instance == null) {
            instance = new OnboardingApiImpl(registry);
        }

        return instance;
    }
}
