/*
 * Keeps one Typeface per asset path, served through the single instance in TypefaceCacheHolder. On
 * a miss the typeface is created from the context's assets and stored. Two threads that miss at
 * the same moment may each create one, and the later put replaces the earlier one.
 */
package com.talmera.android.client.common.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

public class TypefaceCache {

    private static final String TAG = TypefaceCache.class.getSimpleName();
    private ConcurrentHashMap<String, Typeface> cache = new ConcurrentHashMap<String, Typeface>();

    public static Typeface getTypeface(final Context context, String asset) {
        return TypefaceCacheHolder.INSTANCE.loadTypeface(context, asset);
    }

    private Typeface loadTypeface(final Context context, final String asset) {
        Typeface typeface = cache.get(asset);
        if (typeface == null) {
            Log.v(TAG, String.format("Creating asset for %s", asset));
            typeface = Typeface.createFromAsset(
                    context.getAssets(),
                    asset);
            cache.put(asset, typeface);
        }
        return typeface;
    }
}
