/*
 * Legacy SQLite helper for offline_relationship.db at schema version 5, storing pairs of daisy_id
 * and related_id. When the stored version is lower than the new one, onUpgrade copies every row
 * into the content provider at RelationshipQueueUris.QUEUE_URI. Only the two id columns are kept,
 * and _id is left out.
 */
package com.talmera.androidsdk.contentprovider.offline.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talmera.androidsdk.contentprovider.offline.relationship.RelationshipQueueUris;

import java.util.ArrayList;
import java.util.List;

/** @deprecated Legacy sql helper; on upgrade its rows are moved into the content provider. */
@Deprecated
public class RelationshipDbHelper extends SQLiteOpenHelper {

	private final Context context;

	public RelationshipDbHelper( final Context context ) {
		super( context, "offline_relationship.db", null, 5 );
		this.context = context;
	}

	@Override
	public void onCreate( final SQLiteDatabase db ) {
		// Only _id is unique, so the same daisy_id and related_id pair may appear in several rows,
		// and each such row is inserted again on upgrade.
		db.execSQL( "CREATE TABLE " + "offline_relationship_db" + " ( " +
				 "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				 "daisy_id" + " TEXT NOT NULL, " +
				 "related_id" + " TEXT NOT NULL, " +
				"UNIQUE (_id) ON CONFLICT REPLACE" +
				") " );
	}

	@Override
	public void onUpgrade( final SQLiteDatabase db, final int oldVersion, final int newVersion ) {
		if ( oldVersion < newVersion ) {
			// All rows are collected into a list before any provider insert, and the cursor is
			// closed once the inserts are done.
			final Cursor cursor = db.query( "offline_relationship_db", null, null, null, null, null, null );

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
			resolver.insert( RelationshipQueueUris.QUEUE_URI, values );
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

		contentValues.put( "daisy_id"  , cursor.getString( cursor.getColumnIndexOrThrow( "daisy_id"   ) ) );
		contentValues.put( "related_id", cursor.getString( cursor.getColumnIndexOrThrow( "related_id" ) ) );

		return contentValues;
	}

}
