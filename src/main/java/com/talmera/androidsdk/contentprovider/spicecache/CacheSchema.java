/*
 * Defines the single cache table, keyed on datatype, class, external id and key together, and the
 * statements that create it or throw it away.
 */
package com.talmera.androidsdk.contentprovider.spicecache;

import android.database.sqlite.SQLiteDatabase;

public class CacheSchema {

    public static final String TABLE_NAME = "cache";
    public static final String COLUMN_DATATYPE = "datatype";
    public static final String COLUMN_CLASS = "clazz";
    public static final String COLUMN_EXTERNAL_ID = "external_id";
    public static final String COLUMN_KEY = "key";
    public static final int DATABASE_VERSION = 1;

    /**
     * ON CONFLICT IGNORE on the four-column primary key means inserting a row whose four values
     * all match an existing row is skipped instead of raising an error.
     */
    private static final String TABLE_CREATE =
            "CREATE TABLE " + TABLE_NAME + " ( " +
                    COLUMN_DATATYPE + " TEXT NOT NULL," +
                    COLUMN_CLASS + " TEXT NOT NULL," +
                    COLUMN_EXTERNAL_ID + " TEXT NOT NULL," +
                    COLUMN_KEY + " TEXT NOT NULL, " +
                    "PRIMARY KEY (" + COLUMN_DATATYPE + "," + COLUMN_CLASS + ","+COLUMN_EXTERNAL_ID+"," + COLUMN_KEY+ ") ON CONFLICT IGNORE)";

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE);
    }

    /**
     * Drops any existing table then recreates it, so every upgrade loses all cached rows whatever
     * the two versions are.
     */
    public static void dropAndRecreate(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + "");
        createTable(db);
    }
}
