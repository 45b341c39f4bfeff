package com.talmera.androidsdk.b.a;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.a.ApiRegistryProvider;

/**
 * Represents anything that owns an api registry and offers this for external access.
 */
public abstract class AbstractApiRegistryOwner implements ApiRegistryOwner {

	/**
	 * Field initializer, so every subclass instance gets the same process-wide registry before its
	 * own constructor body runs.
	 */
	private ApiRegistry registry = ApiRegistryProvider.getRegistry();

	public AbstractApiRegistryOwner() {
	}

	@Override
	public ApiRegistry getApiRegistry() {
		return registry;
	}
}
