/*
 * Static access point that returns whatever registry ApiRegistryProvider holds.
 */
package com.talmera.androidsdk.app;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.a.ApiRegistryProvider;

/**
 * Gives the application's code the shared API registry.
 */
public class TalmeRaApplicationBase {

    public static ApiRegistry getApiRegistry() {
        // Nothing is cached here; each call asks the provider again.
        return ApiRegistryProvider.getRegistry();
    }
}
