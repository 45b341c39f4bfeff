/*
 * Legacy SQLite helper for the json.db file at schema version 4, holding one row per daisy_id with
 * a JSON blob and the four image path columns. When the stored version is lower than the new one,
 * onUpgrade reads every row of json_queue_db and inserts each into the offline queue of the
 * content provider. It copies six columns and leaves out _id, and the local table itself is left
 * in place.
 */
package com.talmera.androidsdk.contentprovider.offline.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talmera.androidsdk.contentprovider.offline.images.ImageColumns;
import com.talmera.androidsdk.contentprovider.offline.queue.OfflineQueueUris;

import java.util.ArrayList;
import java.util.List;

/** @deprecated Legacy sql helper; on upgrade its rows are moved into the content provider. */
@Deprecated
public class JsonQueueDbHelper extends SQLiteOpenHelper {

	private final Context context;

	public JsonQueueDbHelper( final Context context ) {
		super( context, "json.db", null, 4 );
		this.context = context;
	}

	@Override
	public void onCreate( final SQLiteDatabase db ) {
		// The image fragment is built with a trailing comma so the UNIQUE clauses can follow it.
		// UNIQUE on daisy_id with ON CONFLICT REPLACE means inserting an existing daisy_id
		// replaces the old row instead of failing.
		db.execSQL( "CREATE TABLE " + "json_queue_db" + " ( " +
				 "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				 "daisy_id" + " TEXT NOT NULL, " +
				 "json_blob" + " TEXT " + ", " +
				ImageColumns.buildImageColumns( false, true ) +
				"UNIQUE (_id) ON CONFLICT REPLACE" + ", " +
				"UNIQUE (" + "daisy_id" + ") ON CONFLICT REPLACE" +
				") " );
	}

	@Override
	public void onUpgrade( final SQLiteDatabase db, final int oldVersion, final int newVersion ) {
		// Every row is read into memory before any provider insert, and the cursor is closed only
		// after all inserts finish.
		if ( oldVersion < newVersion ) {
			final Cursor cursor = db.query( "json_queue_db", null, null, null, null, null, null );

			if ( cursor != null ) {
				final List<ContentValues> allRows = readAllRows( cursor );

				reinsertRows( allRows );
				cursor.close();
			}
		}
	}

	private void reinsertRows( final List<ContentValues> allRows ) {
		final ContentResolver resolver = context.getContentResolver();

		for ( final ContentValues values : allRows ) {
			resolver.insert( OfflineQueueUris.queueUri, values );
		}
	}

	private List<ContentValues> readAllRows( final Cursor cursor ) {
		final List<ContentValues> rows = new ArrayList<ContentValues>();

		while ( cursor.moveToNext() ) {
			rows.add( readRow( cursor ) );
		}

		return rows;
	}

	private ContentValues readRow( final Cursor cursor ) {
		final ContentValues contentValues = new ContentValues();

		// Each of these columns must exist in the cursor, otherwise getColumnIndexOrThrow throws
		// IllegalArgumentException and the migration stops.
		contentValues.put( "daisy_id" , cursor.getString( cursor.getColumnIndexOrThrow( "daisy_id"  ) ) );
		contentValues.put( "json_blob", cursor.getString( cursor.getColumnIndexOrThrow( "json_blob" ) ) );
		contentValues.put( "thumbnail", cursor.getString( cursor.getColumnIndexOrThrow( "thumbnail" ) ) );
		contentValues.put( "small"    , cursor.getString( cursor.getColumnIndexOrThrow( "small"     ) ) );
		contentValues.put( "medium"   , cursor.getString( cursor.getColumnIndexOrThrow( "medium"    ) ) );
		contentValues.put( "large"    , cursor.getString( cursor.getColumnIndexOrThrow( "large"     ) ) );

		return contentValues;
	}

}
