package com.talmera.androidsdk.contentprovider.offline.contract;

import com.talmera.androidsdk.contentprovider.offline.uris.OfflineUris;

/**
 * Base of the offline contracts: the offline provider's authority, base uri and uri matcher.
 */
public class OfflineContract extends OfflineUris {
}
