/*
 * Pairs the MyMusicApi interface class with a fresh MyMusicApiFactory for each getApiFactory call,
 * so each factory caches its own instance.
 */
package com.talmera.androidsdk.toolbox.core.mymusic;

import com.talmera.androidsdk.b.a.ApiConfig;
import com.talmera.androidsdk.b.a.ApiFactory;

public class MyMusicApiProvider implements ApiConfig<MyMusicApi> {
	@Override
	public Class<MyMusicApi> getApiClass() {
		return MyMusicApi.class;
	}

	@Override
	public ApiFactory<MyMusicApi> getApiFactory() {
		return new MyMusicApiFactory();
	}
}
