/*
 * Pairs an interface class with another API's config.
 */
package com.talmera.androidsdk.b.a;

/**
 * Registers an API under a second interface name that its implementation also implements, using
 * the factory of the API's own config, so getApi works with either interface.
 */
public class ApiAlias<T extends Api> implements ApiConfig<T> {

	private final Class<T> apiClass;
	private final ApiConfig<? extends Api> target;

	public ApiAlias(Class<T> apiClass, ApiConfig<? extends Api> target) {
		this.apiClass = apiClass;
		this.target = target;
	}

	@Override
	public Class<T> getApiClass() {
		return apiClass;
	}

	@SuppressWarnings("unchecked")
	@Override
	public ApiFactory<T> getApiFactory() {
		// The cast is unchecked: it holds only when the target's factory builds objects that also
		// implement T, and nothing here checks that.
		return (ApiFactory<T>) target.getApiFactory();
	}
}
