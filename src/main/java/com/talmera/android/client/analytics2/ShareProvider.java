package com.talmera.android.client.analytics2;

/**
 * Enum class listing available sharing providers within Beats.
 */
public enum ShareProvider {
    /**
     * The enum name() is sent to AdX as the provider value.
     */
    INTERNAL,
    FACEBOOK,
    TWITTER,
}
