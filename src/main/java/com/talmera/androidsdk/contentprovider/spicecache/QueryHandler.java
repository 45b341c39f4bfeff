/*
 * Async handler that turns a finished cache query into a map from class name to cache key and
 * passes it to the stored callback.
 */
package com.talmera.androidsdk.contentprovider.spicecache;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

final class QueryHandler extends AsyncQueryHandler {

	final ResultCallback callback;

	QueryHandler(ContentResolver cr, ResultCallback callback) {
		super(cr);
		this.callback = callback;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie,Cursor cursor) {

		Map<String, String> result = new HashMap<String, String>();

		if(cursor.moveToFirst()) {

			while(cursor.isAfterLast() == false) {
				String className = cursor.getString(cursor.getColumnIndexOrThrow(CacheSchema.COLUMN_CLASS));
				String cacheKey = cursor.getString(cursor.getColumnIndexOrThrow(CacheSchema.COLUMN_KEY));

				// Rows sharing a class name overwrite each other, so the map keeps the last key
				// the cursor returns for each class.
				result.put(className, cacheKey);
				cursor.moveToNext();
			}
		}
		// The cursor is closed before the callback runs, so the callback only ever receives the
		// map, which is empty when no row matched.
		cursor.close();
		callback.onResult(result);
	}
}
