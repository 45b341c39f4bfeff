/*
 * Builds one MediaApiImpl on the first createApi call, under a lock on the factory, and returns
 * that same instance afterward, ignoring any later registry.
 */
package com.talmera.androidsdk.toolbox.core.requests;

import com.talmera.androidsdk.b.a.Api;
import com.talmera.androidsdk.b.a.ApiFactory;
import com.talmera.androidsdk.a.ApiRegistry;

public class MediaApiFactory implements ApiFactory {
	private MediaApiImpl mediaApi;

	public MediaApi createApi(ApiRegistry registry) {

		synchronized (this) {
			if (mediaApi == null) {
				mediaApi = new MediaApiImpl(registry);
			}
		}

		return mediaApi;
	}

	@Override
	public Api create(ApiRegistry registry) {
		return createApi(registry);
	}
}
