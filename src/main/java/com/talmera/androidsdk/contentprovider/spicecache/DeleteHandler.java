/*
 * Async handler for cache deletes whose only completion work is logging how many rows the delete
 * removed.
 */
package com.talmera.androidsdk.contentprovider.spicecache;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.util.Log;

final class DeleteHandler extends AsyncQueryHandler {

	DeleteHandler(ContentResolver cr) {
		super(cr);
	}

	@Override
	protected void onDeleteComplete(int token, Object cookie, int result) {
		Log.d(SpiceCacheUtils.logTag, "Deleted "+result+" records");
	}
}
