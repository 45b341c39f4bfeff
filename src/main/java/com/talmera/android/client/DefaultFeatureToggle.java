/*
 * Feature toggle that always reports the feature as both enabled and available.
 */
package com.talmera.android.client;

public class DefaultFeatureToggle implements FeatureToggle {
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
