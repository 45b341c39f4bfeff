package com.talmera.androidsdk.contentprovider.offline.tracks;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talmera.androidsdk.contentprovider.offline.relationship.RelationshipTriggerSql;
import com.talmera.androidsdk.model.Track;

/**
 * Reclassifies playlist tracks and drops artist-to-playlist links inside one transaction, so a
 * failure leaves both tables unchanged.
 */
public class StorageTypeMigration extends TrackQueueMigration {

    public StorageTypeMigration(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public boolean migrate() {

        boolean transactionWorked = true ;

        database.beginTransaction();

        try {
            updateRelationships();

            // Must be the last step in the try; if an SQLException skips it, endTransaction rolls
            // back all updates and deletes.
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            transactionWorked = false ;
            Log.e(logTag, Log.getStackTraceString(e)) ;
        } finally {
            database.endTransaction();
        }

        return transactionWorked ;
    }

    /**
     * migrate does not call this, so the storage_type column must already exist before
     * updateRelationships runs. Existing rows get the MUSIC ordinal as their default.
     */
    public void addStorageTypeColumn() {
        final String addStorageColumnStatement = addColumn("storage_type", " INTEGER DEFAULT " +
                Track.StorageType.MUSIC.ordinal()) ;
        database.execSQL(addStorageColumnStatement) ;
    }

    /**
     * Marks tracks related to playlists as playlist tracks and removes
     * artist-to-playlist relationships.
     */


    protected void updateRelationships() {
        //Mark tracks that are related with playlists as playlist
        markPlaylistTracks() ;

        //Remove Artist<-->playlist relationship
        removeArtistPlaylistRelations() ;
    }

    /**
     * Playlist tracks must be marked before the relationship rows are deleted, because the where
     * clause reads those rows.
     */
    private void markPlaylistTracks() {

        //Playlist content update
        String where = buildPlaylistWhereClause();

        //The values to be updated
        ContentValues values = buildStorageValues();

        //We mark playlist tracks
        int count = database.update("track_queue_db", values, where, null);

        Log.i(logTag, "Updated " + count + " rows as a playlist relationship") ;
    }

    /**
     * Values setting the storage type of the updated TrackQueue rows to playlist
     * @return The values to update
     */
    private ContentValues buildStorageValues () {
        //The values to be updated
        ContentValues values = new ContentValues() ;
        // This is a raw number, not taken from Track.StorageType the way the column default is.
        values.put("storage_type", 2) ;

        return values ;
    }


    /**
     * Selects TrackQueue rows whose daisy_id is the related id of a relationship
     * owned by a playlist (pl*) and whose offline storage flag is 1
     *
     * @return String clause
     */
    private String buildPlaylistWhereClause() {


        //Where clause is
        //WHERE TQDB.daisy_id
        // IN (SELECT ORDB.related_id from OfflineRelationshipDatabase ORDB
        //          WHERE substr(ORDB.daisy_id, 0,3) IN ('pl'))
        // AND TQDB.offline_storage_flag = 1

        StringBuffer where = new StringBuffer();
        where.append("daisy_id");
        where.append(" IN (SELECT ");
        where.append("related_id");
        where.append(" FROM ");
        where.append("offline_relationship_db");
        where.append(" WHERE ");
        where.append(" substr(");
        where.append("daisy_id");
        where.append(", 0, 3) IN ('pl')) ");
        where.append(" AND ");
        where.append("offline_storage_flag");
        where.append(" = 1 ");

        // SQLite's substr is 1-based, so substr(x, 0, 3) yields the first two characters: for
        // "pl123" it gives "pl".
        Log.i(logTag, where.toString()) ;

        return where.toString() ;
    }


    /**
     * Remove relationships between artist and playlist.
     */
    protected void removeArtistPlaylistRelations() {

        //Remove Artist-->Playlist relationships
        String where2 = buildArtistPlaylistClause();
        // Both deletes run in the caller's transaction; the second uses a clause from
        // RelationshipTriggerSql as its where.
        database.delete("offline_relationship_db", where2, null);
        database.delete("offline_relationship_db",
                RelationshipTriggerSql.createRelatedIdUpdate(), null);

    }

    private String buildArtistPlaylistClause() {

        //Where clause is
        //We delete Artist-->Playlist relationship
        //substr(ORDB.daisy_id, 0,3) IN ('ar') AND substr(ORDB.related_id, 0,3) IN ('pl')

        StringBuffer where = new StringBuffer();
        where.append(" substr(");
        where.append("daisy_id");
        where.append(", 0, 3) IN ('ar') ");

        where.append(" AND ");

        where.append(" substr(");
        where.append("related_id");
        where.append(", 0, 3) IN ('pl'); ");

        Log.i(logTag, where.toString()) ;

        return where.toString();
    }


}
