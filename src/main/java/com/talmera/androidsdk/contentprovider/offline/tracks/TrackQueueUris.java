package com.talmera.androidsdk.contentprovider.offline.tracks;

import android.net.Uri;

/**
 * URIs for the content providers
 * 
 * 
 */
public class TrackQueueUris {

    /**
     * 
     * URI pointing to the {@link TrackQueueSchema} contents
     */
    public static final Uri trackQueueUri = OfflineProviderConfig.baseUri.buildUpon()
            .appendPath("track_queue").build();
}
