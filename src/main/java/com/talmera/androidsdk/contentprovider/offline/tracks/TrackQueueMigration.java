/*
 * Base for migrations of the track_queue_db table: fixing the table name here makes the inherited
 * addColumn build ALTER TABLE statements against that table for every subclass.
 */
package com.talmera.androidsdk.contentprovider.offline.tracks;

import android.database.sqlite.SQLiteDatabase;

/**
 * Base Class for the migration of TrackQueue.
 */
public abstract class TrackQueueMigration extends TableMigration {


    protected static final String logTag = TrackQueueMigration.class.getSimpleName();

    public TrackQueueMigration(SQLiteDatabase database) {
        super(database) ;
    }

    @Override
    public String getTableName() {
        return "track_queue_db" ;
    }
}
