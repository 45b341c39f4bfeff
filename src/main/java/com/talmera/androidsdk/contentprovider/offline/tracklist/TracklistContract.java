package com.talmera.androidsdk.contentprovider.offline.tracklist;

import com.talmera.androidsdk.contentprovider.offline.contract.OfflineContract;

/**
 * A contract class for the Offline Cache provider
 */
public class TracklistContract extends OfflineContract {

}
