/*
 * Pairs the OnboardingApi interface with its factory. Each getApiFactory call returns a new
 * factory that holds its own cached instance.
 */
package com.talmera.androidsdk.toolbox.core.onboarding;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

public class OnboardingApiProvider implements ApiConfig<OnboardingApi>{

    @Override
    public Class<OnboardingApi> getApiClass() {
        return OnboardingApi.class;
    }

    @Override
    public ApiFactory<OnboardingApi> getApiFactory() {
        return new OnboardingApiFactory();
    }
}
