/*
 * Opens the trackgroup.db SQLite file and, on an upgrade, copies its rows into the tracklist
 * content provider. onCreate makes the trackgroup_db table. onUpgrade reads every row's daisy_id
 * and track_list into memory, then inserts each one at TracklistUri.TRACKLIST_URI.
 */
package com.talmera.androidsdk.contentprovider.offline.trackgroup;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talmera.androidsdk.contentprovider.offline.tracklist.TracklistUri;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TrackGroupDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Held so the upgrade can reach the content resolver.
     */
    private final Context context;

    public TrackGroupDatabaseHelper(Context context) {
        super(context, "trackgroup.db", null, 6);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The uniqueness rule covers only _id, so several rows can share a daisy_id, and each of
        // them is copied on upgrade.
        db.execSQL("CREATE TABLE trackgroup_db ( _id INTEGER PRIMARY KEY AUTOINCREMENT, daisy_id TEXT NOT NULL, track_list TEXT , UNIQUE (_id) ON CONFLICT REPLACE)");
    }

    // Copies the rows of the old table into the tracklist content provider.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version rise, for example 5 to 6, copies all rows. The old table is neither dropped
        // nor altered here.
        if (oldVersion < newVersion) {
            // The transaction is begun and ended here. Rows are written through the content
            // resolver, outside this db handle.
            db.beginTransaction();

            // The transaction only wraps this read. The inserts go through the content resolver,
            // outside this database handle.
            Cursor queryResults = db.query("trackgroup_db", null, null, null, null, null, null);
            if (queryResults != null) {
                // All rows are read into a list before the first insert, so the cursor is fully
                // consumed before the provider is called.
                List<ContentValues> rows = readRows(queryResults);
                insertRows(rows);
                queryResults.close();
            }
            db.setTransactionSuccessful();
            db.endTransaction();


        }

    }


    private void insertRows(List<ContentValues> rows) {
        ContentResolver contentResolver = context.getContentResolver();
        for (ContentValues row : rows) {
            contentResolver.insert(TracklistUri.TRACKLIST_URI, row);
        }
    }

    private List<ContentValues> readRows(Cursor queryResults) {
        List<ContentValues> rows = new ArrayList<>();
        // Starting before the first row, moveToNext visits every row. An empty table gives an
        // empty list.
        while (queryResults.moveToNext()) {
            ContentValues row = readRow(queryResults);
            rows.add(row);
        }
        return rows;
    }

    private ContentValues readRow(Cursor queryResults) {
        ContentValues row = new ContentValues();
        // A null track_list is copied through as null.
        String daisyId = queryResults.getString(queryResults.getColumnIndexOrThrow("daisy_id"));
        String trackList = queryResults.getString(queryResults.getColumnIndexOrThrow("track_list"));
        row.put("daisy_id", daisyId);
        row.put("track_list", trackList);
        return row;
    }

}
