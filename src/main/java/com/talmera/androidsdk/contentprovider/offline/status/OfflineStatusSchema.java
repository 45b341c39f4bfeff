/*
 * Builds the CREATE TABLE statement for the offline status table. It has an autoincrement _id, a
 * required daisy_id, and four integer counters and flags that default to 0.
 */
package com.talmera.androidsdk.contentprovider.offline.status;

public class OfflineStatusSchema {

    public static String createTableSql() {
        // UNIQUE (daisy_id) with ON CONFLICT IGNORE makes an insert for an existing id keep the
        // old row silently. The insert does not fail and the row is not replaced.
        return new StringBuffer().append("CREATE TABLE ")
                .append(OfflineStatusUris.OFFLINE_STATUS_TABLE_NAME)
                .append(" ( ")
                .append(OfflineStatusUris._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(OfflineStatusUris.DAISY_ID).append(" TEXT NOT NULL, ")
                .append(OfflineStatusUris.TOTAL_TRACKS).append(" INTEGER DEFAULT ").append(0).append(", ")
                .append(OfflineStatusUris.TRACKS_OFFLINE).append(" INTEGER DEFAULT ").append(0).append(", ")
                .append(OfflineStatusUris.IS_OFFLINE).append(" INTEGER DEFAULT ").append(0).append(", ")
                .append(OfflineStatusUris.IS_TOTAL_KNOWN).append(" INTEGER DEFAULT ").append(0).append(", ")
                .append("UNIQUE (")
                .append(OfflineStatusUris.DAISY_ID)
                .append(") ON CONFLICT IGNORE); ")
                .toString();
    }
}
