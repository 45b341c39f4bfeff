/*
 * Gives the offline status URIs their root by re-exposing the baseUri value reached through
 * OfflineUris.
 */
package com.talmera.androidsdk.contentprovider.offline.status;

import android.net.Uri;

import com.talmera.androidsdk.contentprovider.offline.uris.OfflineUris;

public class OfflineStatusDatabase extends OfflineUris {

    public static final Uri OFFLINE_STATUS_BASE_URI = baseUri;
}
