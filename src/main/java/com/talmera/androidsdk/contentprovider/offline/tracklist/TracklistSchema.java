/*
 * Builds the CREATE TABLE text for tracklist_db: an autoincrement id, a required daisy_id,
 * optional track_list text, and a unique daisy_id where a duplicate insert replaces the existing
 * row.
 */
package com.talmera.androidsdk.contentprovider.offline.tracklist;

import android.provider.BaseColumns;

public class TracklistSchema {

    public static String createTableSql(){
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE ").append("tracklist_db").append(" ( ")
                .append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("daisy_id").append(" TEXT NOT NULL, ")
                .append("track_list").append(" TEXT , ")
                .append(" UNIQUE (").append("daisy_id").append(") ON CONFLICT REPLACE)");
        return sb.toString();
    }
}
