package com.talmera.android.client;

/**
 * Lets a feature separately report whether it is enabled and whether it is available.
 */
public interface FeatureToggle {

    /**
     * Evaluates whether the feature is enabled.
     * @return whether the feature is enabled.
     */
    boolean isEnabled();

    /**
     * Evaluates whether the feature is available.
     * @return whether the feature is available.
     */
    boolean isAvailable();
}
