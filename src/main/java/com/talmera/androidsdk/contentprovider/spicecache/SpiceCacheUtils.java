/*
 * Static entry points that build a cache/<type> URI and send insert, delete or query calls to the
 * cache provider through AsyncQueryHandler subclasses, so the caller does not wait on the
 * database. Only queries return data, delivered later as a class-to-key map through a
 * ResultCallback.
 */
package com.talmera.androidsdk.contentprovider.spicecache;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.Map;

public class SpiceCacheUtils {

	static final String logTag = SpiceCacheUtils.class.getCanonicalName();

	public static void insertCacheEntry(Context context, String dataType, String className, String externalId, String cacheKey) {

		Log.d(logTag, "Inserting for type="+dataType+", clazz="+className+", externalId="+externalId+", cacheKey="+cacheKey);
		// Appending the datatype gives the cache/<type> form that the provider's matcher requires.
		Uri uri = SpiceCacheContentProvider.CONTENT_URI.buildUpon().appendPath(dataType).build();

		ContentValues values = new ContentValues(1);
		values.put(CacheSchema.COLUMN_CLASS, className);
		values.put(CacheSchema.COLUMN_EXTERNAL_ID, externalId);
		values.put(CacheSchema.COLUMN_KEY, cacheKey);

		InsertHandler asyncHandler = new InsertHandler(context.getContentResolver());
		// Token and cookie are 0 because none of the handlers tells operations apart by them.
		asyncHandler.startInsert(0, 0, uri, values);
	}


	public static void deleteCacheEntries(Context context, String type, String externalId) {

		Log.d(logTag, "Deleting for type="+type+", externalId="+externalId);
		Uri uri = SpiceCacheContentProvider.CONTENT_URI.buildUpon().appendPath(type).build();
		// Removes every entry with this external id within the datatype, across all classes and
		// keys.
		String selection = CacheSchema.COLUMN_EXTERNAL_ID +"=?";
		String[] selectionArgs = new String[] {externalId};

		DeleteHandler asyncHandler = new DeleteHandler(context.getContentResolver());
		asyncHandler.startDelete(0, 0, uri, selection, selectionArgs);
	}

	public static void queryCacheEntries(Context context, String type, String externalId, ResultCallback<Map<String, String>> callback)
	{
		Uri uri = Uri.withAppendedPath(SpiceCacheContentProvider.CONTENT_URI, type);
		String[] projection = new String[] { CacheSchema.COLUMN_CLASS, CacheSchema.COLUMN_KEY};
		String selection = CacheSchema.COLUMN_EXTERNAL_ID +"=?";
		String[] selectionArgs = new String[] {externalId};

		// The callback runs on the thread that created this handler, once the cursor has been
		// turned into the class-to-key map.
		QueryHandler queryHandler = new QueryHandler(context.getContentResolver(), callback);
		queryHandler.startQuery(0, 0, uri, projection, selection, selectionArgs, null);
	}
}
