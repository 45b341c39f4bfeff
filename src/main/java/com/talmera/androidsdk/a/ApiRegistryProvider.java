package com.talmera.androidsdk.a;

import com.talmera.androidsdk.b.a.DefaultApiRegistry;

/**
 * Provides access to the shared API registry, created lazily on first use.
 */
public class ApiRegistryProvider {

	private static ApiRegistry registry = null;

	/**
	 * Synchronized so concurrent first calls cannot create two registries. Every later caller
	 * shares the single instance.
	 */
	public synchronized static ApiRegistry getRegistry() {
		if (registry == null) {
			registry = createRegistry();
		}
		return registry;
	}

	/**
	 * The form some callers use for getRegistry.
	 */
	public static ApiRegistry getInstance() {
		return getRegistry();
	}

	private static ApiRegistry createRegistry() {
		return new DefaultApiRegistry();
	}
}
