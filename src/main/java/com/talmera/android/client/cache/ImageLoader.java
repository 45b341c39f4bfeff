/*
 * Holds the one Picasso instance and its memory cache, both built together on the first with()
 * call; get and getInstance are only other names for with. invalidate and clearCache work on that
 * same cache and take the same class lock, so they cannot race with its creation.
 */
package com.talmera.android.client.cache;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * The app's one Picasso instance, over a {@link BitmapLruCache} memory cache that can drop all
 * size variants of an image at once.
 */
public class ImageLoader {

	/**
	 * Null until the first with() call, so invalidate and clearCache do nothing before then.
	 */
	private static BitmapLruCache cache;
	private static Picasso picasso;

	/**
	 * Built on first use from the application context, so any context may be passed.
	 */
	public static synchronized Picasso with(Context context) {
		if (picasso == null) {
			// The application context outlives any activity, so the long-lived instance keeps no
			// activity alive.
			Context appContext = context.getApplicationContext();
			cache = new BitmapLruCache(appContext);
			// Picasso stores its memory-cached bitmaps in this cache, which is why removing from
			// it forces a reload.
			picasso = new Picasso.Builder(appContext).memoryCache(cache).build();
		}
		return picasso;
	}

	public static Picasso get(Context context) {
		return with(context);
	}

	public static Picasso getInstance(Context context) {
		return with(context);
	}

	/**
	 * Drops the cached bitmaps of the image at this url, in every size, so the next load fetches
	 * it again (e.g. after a new profile picture was uploaded).
	 */
	public static synchronized void invalidate(String url) {
		if (cache != null && url != null) {
			cache.remove(url);
		}
	}

	public static synchronized void clearCache() {
		if (cache != null) {
			cache.clear();
		}
	}
}
