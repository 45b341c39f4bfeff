/*
 * Queue URI: the provider base URI with a json_queue path segment appended.
 */
package com.talmera.androidsdk.contentprovider.offline.queue;

import android.net.Uri;

public class OfflineQueueUris {
    public static final Uri queueUri = OfflineQueueProvider.baseUri.buildUpon()
        .appendPath("json_queue").build();
}
