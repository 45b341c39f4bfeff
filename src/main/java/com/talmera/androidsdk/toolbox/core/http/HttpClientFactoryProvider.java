/*
 * Registers HttpClientFactory with the API registry: getApiClass names the interface it is looked
 * up by, and getApiFactory returns the factory held in the field, the same object on every call.
 */
package com.talmera.androidsdk.toolbox.core.http;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

/**
 * Connects HttpClientFactory to the factory that builds it; one factory instance per config, so
 * its cached client is reused.
 */
public class HttpClientFactoryProvider implements ApiConfig<HttpClientFactory> {

	private final HttpClientFactoryApiFactory factory = new HttpClientFactoryApiFactory();
  
	@Override
	public Class<HttpClientFactory> getApiClass() {
		return HttpClientFactory.class;
	}

	@Override
	public ApiFactory<HttpClientFactory> getApiFactory() {
		return factory;
	}

}
