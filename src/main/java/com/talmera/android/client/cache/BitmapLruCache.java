package com.talmera.android.client.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides a self regulating lru set of items. As you add items to the set it
 * will trim off previously added items to make room for the new ones when
 * needed.
 */
public class BitmapLruCache implements com.squareup.picasso.Cache {

	private static final String logTag = BitmapLruCache.class
			.getCanonicalName();

	/**
	 * Gives the cache one seventh of the app's heap class in bytes; for example, a 64 MB class
	 * gives 1024*1024*64/7 = 9586980 bytes.
	 */
	static int getDefaultCacheSize(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
		int memoryClass = am.getMemoryClass();
		// The large memory class is used only when the manifest asks for a large heap and the API
		// level is 11 or higher.
		if (largeHeap && Build.VERSION.SDK_INT >= 11) {
			memoryClass = LargeHeapHelper.getLargeMemoryClass(am);
		}

		return 1024 * 1024 * memoryClass / 7;
	}

	/**
	 * Bitmap size in bytes; below API 12 it is computed as row bytes times height.
	 */
	static int sizeOf2(Bitmap value) {
		int result;
		if (Build.VERSION.SDK_INT >= 12) {
			result = ByteCountHelper.getByteCount(value);
		} else {
			result = value.getRowBytes() * value.getHeight();
		}

		if (result < 0) {
			throw new IllegalStateException("Negative size: " + value);
		}

		return result;
	}

	private final int maxSize;
	private int size;
	private int evictionCount;
	private int putCount;
	private int hitCount;
	private int missCount;

	/**
	 * Access order is true, so iteration starts at the least recently used entry and eviction
	 * always takes that entry first.
	 */
	final LinkedHashMap<String, Bitmap> map;

	public BitmapLruCache(Context context) {
		this(getDefaultCacheSize(context));
	}

	public BitmapLruCache(int maxSize) {
		if (maxSize <= 0) {
			throw new IllegalArgumentException("Max size must be positive.");
		}
		this.maxSize = maxSize;
		this.map = new LinkedHashMap<String, Bitmap>(0, 0.75f, true);
	}

	/**
	 * Returns the item loaded from the cache. If the item isn't found, null is
	 * returned.
	 */
	@Override
	public Bitmap get(String key) {
		if (key == null) {
			throw new NullPointerException("key == null");
		}

		Bitmap mapValue;
		synchronized (this) {
			mapValue = map.get(key);
			if (mapValue != null) {
				hitCount++;
				return mapValue;
			}
			missCount++;
		}

		return null;
	}

	/**
	 * Caches the bitmap for the given URL. If the image was already in the
	 * cache, then the cache value is replaced.
	 */
	@Override
	public void set(String key, Bitmap value) {
		if (key == null || value == null) {
			throw new NullPointerException("key == null || bitmap == null");
		}
		Bitmap previous;
		synchronized (this) {
			putCount++;
			// Size is adjusted inside the lock, while trimming runs afterwards in separate locked
			// steps.
			size += sizeOf2(value);
			previous = map.put(key, value);
			if (previous != null) {
				size -= sizeOf2(previous);
			}
		}
		trimToSize(maxSize);
	}

	private void trimToSize(int maxSize) {
		while (true) {
			String key;
			Bitmap value;
			synchronized (this) {
				// A negative size, or a non-zero size with an empty map, means the byte accounting
				// has gone out of step.
				if (size < 0 || (map.isEmpty() && size != 0)) {
					throw new IllegalStateException(getClass().getName()
							+ ".sizeOf() is reporting inconsistent results!");
				}
				if (size <= maxSize || map.isEmpty()) {
					break;
				}
				Map.Entry<String, Bitmap> toEvict = map.entrySet().iterator()
						.next();
				key = toEvict.getKey();
				value = toEvict.getValue();
				map.remove(key);
				size -= sizeOf2(value);
				evictionCount++;
			}
		}
	}

	@Override
	public final synchronized int size() {
		return size;
	}

	@Override
	public final synchronized int maxSize() {
		return maxSize;
	}

	/**
	 * Picasso's invalidate: the same as {@link #remove(String)}.
	 */
	@Override
	public void clearKeyUri(String keyPrefix) {
		remove(keyPrefix);
	}

	public final void evictAll() {
		// A limit of -1 is always below the size, so the loop runs until the map is empty.
		trimToSize(-1);
	}

	public final synchronized void clear() {
		evictAll();
	}

	/**
	 * Removes the key together with every cached key sharing its part before "/images/".
	 */
	public void remove(String key) {
		synchronized (this) {
			if (size < 0 || map.isEmpty()) {
				return;
			}
			List<String> keysToRemove = findMatchingKeys(key);
			// The key itself is always included, even if it has no "/images/" part.
			keysToRemove.add(key);
			for (String toRemove : keysToRemove) {
				if (map.containsKey(toRemove)) {
					Bitmap toEvict = map.get(toRemove);
					if (toEvict != null) {
						size -= sizeOf2(toEvict);
					}
					map.remove(toRemove);
					evictionCount++;
				}
			}

		}
	}

	/**
	 * Collects the cached keys that contain the base of the given URL (the
	 * part before "/images/"), so that all size variants of the related
	 * images can be removed together.
	 * <p>
	 * NOTE: the current implementation is rather slow using String comparison.
	 * 
	 * @param originalUrl
	 *            an image url.
	 * @return a collection of keys to remove.
	 */
	private final List<String> findMatchingKeys(String originalUrl) {
		List<String> keys = new ArrayList<String>();
		String baseUrl = extractBaseUrl(originalUrl);

		if (baseUrl != null) {
			for (Map.Entry<String, ?> entry : map.entrySet()) {
				if (entry.getKey().contains(baseUrl)) {
					keys.add(entry.getKey());
				}
			}
		}

		return keys;
	}

	/**
	 * Returns null when "/images/" is absent; then only the exact key is removed.
	 */
	private final String extractBaseUrl(String originalUrl) {
		String base = null;

		int imageIndex = originalUrl.indexOf("/images/");
		if (imageIndex != -1) {
			base = originalUrl.substring(0, imageIndex);
		} else {
			Log.e(logTag, "Not an image URL, this wont work.");
		}

		return base;
	}
}
