package com.talmera.androidsdk.contentprovider.offline.tracks;

import com.talmera.androidsdk.contentprovider.offline.uris.OfflineUris;

/**
 * Offline uris and uri matcher as used by the offline tracks classes.
 * 
 */
public class OfflineProviderConfig extends OfflineUris {
}
