package com.talmera.androidsdk.services;

import com.talmera.androidsdk.a.ApiRegistryProvider;

/**
 * The name some callers use for ApiRegistryProvider: getInstance() gives the shared API registry.
 */
public class ServiceLocator extends ApiRegistryProvider {
}
