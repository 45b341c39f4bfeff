/*
 * Opens spicecache.db at the version CacheSchema declares, creating the cache table when the file
 * is new and, whenever that version is raised, discarding the table with its contents and building
 * it again.
 */
package com.talmera.androidsdk.contentprovider.spicecache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SpiceCacheOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "spicecache.db";
    private static final String logTag = SpiceCacheOpenHelper.class.getCanonicalName();

    public SpiceCacheOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, CacheSchema.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CacheSchema.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(logTag, "Datbase upgrade: " + oldVersion + " > " + newVersion);
        CacheSchema.dropAndRecreate(db,oldVersion,newVersion);
    }
}
