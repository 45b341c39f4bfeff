/*
 * Registers factories keyed by Api interface type and hands out instances built by them on lookup.
 */
package com.talmera.androidsdk.a;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.b.a.ApiConfig;

public interface ApiRegistry {
	public <T extends Api> T getApi(Class<T> tClass);

	public <T extends Api> void register(ApiConfig<T> tApiConfig);

	/**
	 * The forms some callers use for getApi.
	 */
	public <T extends Api> T get(Class<T> tClass);

	public <T extends Api> T getService(Class<T> tClass);
}
