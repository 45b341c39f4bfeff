/*
 * Adds nothing to OfflineUris; queue URIs reach its baseUri through this class.
 */
package com.talmera.androidsdk.contentprovider.offline.queue;

import com.talmera.androidsdk.contentprovider.offline.uris.OfflineUris;

public class OfflineQueueProvider extends OfflineUris {
}
