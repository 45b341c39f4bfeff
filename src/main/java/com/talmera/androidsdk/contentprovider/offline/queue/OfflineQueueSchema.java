/*
 * Builds the CREATE TABLE statement for json_queue_db, which keeps one row per daisy_id holding
 * the JSON blob plus sort fields and image columns.
 */
package com.talmera.androidsdk.contentprovider.offline.queue;

import android.provider.BaseColumns;

import com.talmera.androidsdk.contentprovider.offline.images.ImageColumns;

public class OfflineQueueSchema {
    public static String createTableSql() {

        StringBuffer qb = new StringBuffer();
        qb.append("CREATE TABLE ").append("json_queue_db").append(" ( ");
        qb.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        qb.append("daisy_id").append(" TEXT NOT NULL, ");
        qb.append("json_blob").append(" TEXT , ");
        qb.append("date_added").append(" INTEGER , ");
        qb.append("popularity").append(" INTEGER , ");
        qb.append("title").append(" TEXT , ");
        qb.append("owner").append(" INTEGER DEFAULT 0, ");
        qb.append(ImageColumns.buildImageColumns(false, true)).append( " UNIQUE ( ").append(BaseColumns._ID);
        // ON CONFLICT REPLACE on daisy_id means an insert for an existing daisy_id deletes the old
        // row and stores the new one instead of failing.
        qb.append(") ON CONFLICT REPLACE, UNIQUE (").append("daisy_id");
        qb.append(") ON CONFLICT REPLACE) ");
        return qb.toString();
    }
}
