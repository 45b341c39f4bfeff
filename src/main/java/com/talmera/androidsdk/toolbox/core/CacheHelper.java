package com.talmera.androidsdk.toolbox.core;

import android.content.Context;

import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.contentprovider.spicecache.SpiceCacheUtils;

/**
 * Records cached responses and purges them by email and URL through the spice cache content
 * provider.
 */
public class CacheHelper {


	final ApiRegistry config;
	final static String TAG = CacheHelper.class.getCanonicalName();

	public CacheHelper(ApiRegistry config) {
		this.config = config;
	}
	
	protected ApiRegistry getConfig() {
		return this.config;
	}
	
	/**
	 * The type is stored by binary name so the purge callback can load the class again with
	 * Class.forName.
	 */
	protected void putInCache(String key, Class<?> type, String responseBodyBuffer, final String url) {
		SpiceCacheUtils.insertCacheEntry(ApplicationHolder.getApplication().getApplicationContext(), key, type.getName(), responseBodyBuffer, url);
	}
	
	protected void purgeCache(String email, String url) {
		// query the cache entries; the callback purges them
		final Context context = ApplicationHolder.getApplication().getApplicationContext();
		// The purge runs asynchronously; the callback removes the cached data and then the cache
		// history rows.
		SpiceCacheUtils.queryCacheEntries(context, email, url, 
			new CachePurgeCallback(this, context, email, url));
	}

}
