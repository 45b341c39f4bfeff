package com.talmera.androidsdk.b.a;

import com.talmera.androidsdk.a.ApiRegistry;

/**
 * Anything that owns an api registry instance.
 */
public interface ApiRegistryOwner {

	/**
	 * Implementations return the registry their APIs are registered in.
	 */
	public ApiRegistry getApiRegistry();

}
