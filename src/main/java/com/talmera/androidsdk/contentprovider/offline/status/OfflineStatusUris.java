/*
 * Names the offline status table, its columns and the content URI that reaches it.
 */
package com.talmera.androidsdk.contentprovider.offline.status;

import android.net.Uri;

public class OfflineStatusUris {

    public static final String OFFLINE_STATUS_TABLE_NAME = "offline_status_db";

    public static final String TOTAL_TRACKS = "TOTAL_TRACKS";

    public static final String TRACKS_OFFLINE = "TRACKS_OFFLINE";

    public static final String IS_OFFLINE = "IS_OFFLINE";

    public static final String IS_TOTAL_KNOWN = "IS_TOTAL_KNOWN";

    public static final String DAISY_ID = "daisy_id";

    public static final String _ID = "_id";

    /**
     * Built once at class load by appending the path offline_status to the base URI.
     */
    public static final Uri offlineStatusUri = OfflineStatusDatabase.OFFLINE_STATUS_BASE_URI.buildUpon().appendPath("offline_status").build();

}
