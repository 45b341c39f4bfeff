/*
 * Finishes a cache purge. For each class name in the query result, it removes that class's cached
 * data under the mapped key from the spice manager, then deletes the matching cache records.
 */
package com.talmera.androidsdk.toolbox.core;

import android.content.Context;
import android.util.Log;

import com.talmera.androidsdk.contentprovider.spicecache.ResultCallback;
import com.talmera.androidsdk.contentprovider.spicecache.SpiceCacheUtils;
import com.talmera.androidsdk.toolbox.core.spice.DaisyCoreApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.Map;

class CachePurgeCallback implements
		ResultCallback<java.util.Map<String, String>> {
	final CacheHelper owner;
	final Context context;
	final String cacheKey;
	final String cacheName;

	CachePurgeCallback(CacheHelper owner, Context context, String cacheKey,
			String cacheName) {
		this.owner = owner;
		this.context = context;
		this.cacheKey = cacheKey;
		this.cacheName = cacheName;
	}

	@Override
	public void onResult(Map<String, String> result) {
		// The manager comes from the DaisyCoreApi registered with the helper's config.
		DaisySpiceManager manager = owner.config.getApi(DaisyCoreApi.class)
				.getSpiceManager();
		for (String value : result.keySet()) {
			Class<?> responseClass = null;
			try {
				// Keys are binary class names, as CacheHelper stores them with getName, so forName
				// can load them.
				responseClass = Class.forName(value);
				manager.removeDataFromCache(responseClass, result.get(value));
			} catch (ClassNotFoundException e) {
				// A missing class is only logged, and the loop goes on with the next entry.
				Log.e(CacheHelper.TAG,
						"Class not found when attempting to purge cache data ("
								+ value + ")");
			}
		}

		// we need to remove the cache history after the purge
		SpiceCacheUtils.deleteCacheEntries(this.context, this.cacheKey,
				this.cacheName);
	}
}
