/*
 * Keeps one lazily built MyMusicApiImpl per factory: create goes through synchronized
 * getOrCreateApi, which builds it on the first call and returns that same object afterwards,
 * ignoring any later client argument.
 */
package com.talmera.androidsdk.toolbox.core.mymusic;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.b.a.ApiFactory;
import com.talmera.androidsdk.b.a.Api;

public class MyMusicApiFactory implements ApiFactory {
	private MyMusicApiImpl cachedApi;
	
	@Override
	public Api create(ApiRegistry client) {
		return getOrCreateApi(client);
	}

	public synchronized MyMusicApi getOrCreateApi(ApiRegistry client) {
		if(cachedApi == null) {
			cachedApi = new MyMusicApiImpl(client);
		}
		return cachedApi;
	}
}
