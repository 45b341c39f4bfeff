/*
 * Opens the SQLite file "daisy.db" at version 9 through one shared helper and builds or upgrades
 * its schema. Create statements from several schema classes sit in a map keyed by table name,
 * which is filled in the constructor before any create or upgrade callback reads it. A new file
 * gets the track queue table, four more tables, and then the status and relationship triggers.
 * Older files fall through every later upgrade step. These include a copy-and-rename rebuild of
 * the relationship table and a migrate-or-recreate of the queue table.
 */
package com.talmera.androidsdk.contentprovider.offline.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talmera.androidsdk.contentprovider.offline.tracks.AlbumNameMigration;
import com.talmera.androidsdk.contentprovider.offline.tracks.StorageTypeMigration;
import com.talmera.androidsdk.contentprovider.offline.relationship.RelationshipTriggerSql;
import com.talmera.androidsdk.contentprovider.offline.relationship.RelationshipTableSql;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueSchema;
import com.talmera.androidsdk.contentprovider.offline.status.OfflineStatusSchema;
import com.talmera.androidsdk.contentprovider.offline.status.OfflineStatusTriggers;
import com.talmera.androidsdk.contentprovider.offline.queue.OfflineQueueSchema;
import com.talmera.androidsdk.contentprovider.offline.queue.OfflineQueueUpgrader;
import com.talmera.androidsdk.contentprovider.offline.tracklist.TracklistSchema;

import java.util.Map;

/**
 * SQLiteOpenHelper for the daisy database
 */
public class DaisyDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = DaisyDatabaseHelper.class.getSimpleName();

    /**
     * Map of create statements used to generate tables names -> create statement
     */
    private Map<String, String> createStatements;
    /**
     * Created on the first getInstance call and kept for the life of the process; context
     * arguments on later calls are ignored.
     */
    private static DaisyDatabaseHelper instance;

    /**
     * Shared helper instance
     * @param context android context
     * @return the shared helper
     */
    public synchronized static DaisyDatabaseHelper getInstance(Context context){
        if (instance == null){
            instance = new DaisyDatabaseHelper(context);
        }
        return instance;
    }

    private DaisyDatabaseHelper(Context context) {
        super(context, "daisy.db", null, 9);
        // Must run in the constructor, because the first getWritableDatabase call may trigger
        // onCreate or onUpgrade, and both read this map.
        initCreateStatements();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate");
        // Only onCreate makes the track queue table; createAllTables leaves it out.
        db.execSQL(createStatements.get("track_queue_db"));
        createAllTables(db);
        createOfflineStatusTables(db);
        createResponseTables(db);
    }

    @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "onUpgrade - oldVersion:  " + oldVersion + ", newVersion: " + newVersion);

        // There is no break before case 8, so old versions 1 to 7 run both groups of steps. An
        // upgrade from 5 to 9 runs all seven calls, 8 to 9 runs only the last three, and any other
        // old version changes nothing.
        switch(oldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                createAllTables(db);
                createOfflineStatusTables(db);
                upgradeTrackList(db);
                upgradeTrackQueue(db);
            case 8:
                createResponseTables(db);
                upgradeResponseTable(db);
                upgradeRelationships(db);
                break;
            default:
                break;
        }
    }

    private void upgradeRelationships(final SQLiteDatabase writableDatabase) {
        // If any statement throws, endTransaction rolls back because setTransactionSuccessful was
        // never reached, and the original table stays.
        writableDatabase.beginTransaction();
        try {
            writableDatabase.execSQL(RelationshipTableSql.createTableSql("temp_relations_table"));
            writableDatabase.execSQL(RelationshipTableSql.copyTableSql("temp_relations_table"));
            writableDatabase.execSQL(RelationshipTableSql.dropTableSql());
            writableDatabase.execSQL(RelationshipTableSql.renameTableSql("temp_relations_table"));
            // SQLite drops any trigger defined on a table together with that table, so the
            // relationship triggers are created again here.
            createRelatedIdUpdate(writableDatabase);
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
    }

    private void upgradeTrackQueue(final SQLiteDatabase writableDatabase) {
        new AlbumNameMigration(writableDatabase).migrate();
    }

    private void upgradeTrackList(final SQLiteDatabase writableDatabase) {
        new StorageTypeMigration(writableDatabase).addStorageTypeColumn();
    }

    private void createOfflineStatusTables(SQLiteDatabase db) {
        // All four trigger steps commit together or not at all.
        db.beginTransaction();
        try {
            db.execSQL(OfflineStatusTriggers.createSetOfflineTrigger());
            db.execSQL(OfflineStatusTriggers.createSetOnlineTrigger());
            db.execSQL(OfflineStatusTriggers.createSetPartialTrigger());
            createRelatedIdUpdate(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void createRelatedIdUpdate(final SQLiteDatabase db) {
        db.execSQL(RelationshipTriggerSql.createStatusInitTrigger());
        db.execSQL(RelationshipTriggerSql.createStatusMinusTrigger());
        db.execSQL(RelationshipTriggerSql.createStatusPlusTrigger());
    }

    /**
     * Holds just the non-streamable trigger; both onCreate and the version 8 upgrade call it.
     */
    private void createResponseTables(final SQLiteDatabase db){
        db.beginTransaction();
        try {
            db.execSQL(OfflineStatusTriggers.createSetOfflineNonStreamableTrigger());
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    private void initCreateStatements(){
        Log.i(TAG, "initCreateMap");
        // Keys double as table names, since dropAndCreate issues DROP TABLE with the key, so each
        // key must equal the name its statement creates.
        createStatements = new com.google.api.client.util.ArrayMap<>();
        createStatements.put("track_queue_db", TrackQueueSchema.createTableSql());
        createStatements.put("offline_status_db", OfflineStatusSchema.createTableSql());
        createStatements.put("json_queue_db", OfflineQueueSchema.createTableSql());
        // Passes a null table name here, whereas upgradeRelationships builds this statement under
        // a temporary name.
        createStatements.put("offline_relationship_db", RelationshipTableSql.createTableSql(null));
        createStatements.put("tracklist_db", TracklistSchema.createTableSql());
    }

    private void createAllTables(SQLiteDatabase db) {
        // These run with no transaction, so a failure part way leaves the earlier tables created.
        db.execSQL(createStatements.get("offline_status_db"));
        db.execSQL(createStatements.get("json_queue_db"));
        db.execSQL(createStatements.get("offline_relationship_db"));
        db.execSQL(createStatements.get("tracklist_db"));
    }

    private void upgradeResponseTable(final SQLiteDatabase db) {
        Log.i(TAG, "upgradeResponseDb");
        // Failure comes back as false, not as an exception, and only then are the queue table's
        // rows discarded.
        if (!new OfflineQueueUpgrader(db).migrate()){
            //the migration failed, so the table is recreated
            dropAndCreate(db, "json_queue_db");
        }

    }

    private void dropAndCreate(SQLiteDatabase db, String tableId){
        Log.i(TAG, "dropAndCreate: " + tableId);
        db.execSQL("DROP TABLE IF EXISTS " + tableId);
        db.execSQL(createStatements.get(tableId));
    }


}
