package com.talmera.androidsdk.contentprovider.offline.tracks;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Add column to TrackQueue in order to map album name to track.
 */
public class AlbumNameMigration extends TrackQueueMigration {

    public AlbumNameMigration(SQLiteDatabase database) {
        super(database) ;
    }

    /**
     * Add album name column
     *
     * @return True if migration worked else false
     */

    @Override
    public boolean migrate() {

        // Any SQLException from the ALTER TABLE, such as the column already existing, is logged
        // and reported as false instead of thrown.
        boolean added = true ;

        try{
            addAlbumNameColumn();
        } catch (SQLException e) {
            added  = false ;
            Log.w(logTag, Log.getStackTraceString(e)) ;
        }

        return added;
    }


    /**
     * No transaction here: the single ALTER TABLE either applies whole or throws.
     */
    private void addAlbumNameColumn() {
        //Get the sql query string
        final String addColumnString = addColumn("track_album_name", " TEXT ") ;
        //Run the query
        database.execSQL(addColumnString);

    }
}
