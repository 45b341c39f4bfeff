/*
 * Async handler used for cache inserts; it adds no completion handling.
 */
package com.talmera.androidsdk.contentprovider.spicecache;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;

final class InsertHandler extends AsyncQueryHandler {

	InsertHandler(ContentResolver cr) {
		super(cr);
	}
}
