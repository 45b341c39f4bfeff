package com.talmera.androidsdk.contentprovider.offline.tracks;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.talmera.androidsdk.contentprovider.offline.provider.OfflineContentProvider;

/**
 * The content provider for offline tracks.
 * 
 * <p>
 * Currently only implements the SQL methods to bump stack_order, and decrement
 * stack_order. Observers of the uri are notified after each change.
 * </p>
 * 
 */
public class OfflineTracksContentProvider extends OfflineContentProvider {

	private final static String logTag = OfflineTracksContentProvider.class.getCanonicalName();

	/**
	 * Bumps the stack order for all tracks that are 'queued'
	 * 
	 * <p>
	 * This SQL call will increment the stack order for all items that have a stack order
	 * greater than 0.
	 * </p>
	 * 
	 * @param uri
	 */
	public void bumpStackOrder(Uri uri) {
		// Every row with a positive order moves down one place, which frees order 1 for the track
		// being pushed to the top; rows at 0 stay out of the queue.
		executeSql(uri, buildIncrementSql(TrackQueueSchema.tableName, TrackQueueSchema.C_STACK_ORDER));
	}

	/**
	 * Decrements the stack order for all tracks that are greater than the baseOrder
	 * provided.
	 * 
	 * @param uri
	 * @param baseOrder the baseOrder for which we decrement items with a higher stack order.
	 */
	public void decrementStackOrderAbove(Uri uri, final int baseOrder) {
		// With baseOrder 3, orders 4, 5 and 6 become 3, 4 and 5, closing the gap left by the row
		// that held 3.
		executeSql(uri, buildDecrementSql(TrackQueueSchema.tableName, TrackQueueSchema.C_STACK_ORDER, baseOrder));
	}

	/**
	 * Execute a SQL call that is not a query or insert, but an append or update.
	 * 
	 * @param uri The content provider to executed against
	 * @param sqlCall the SQL call represented as a string that is to be executed through a readable
	 *        db.
	 */
	private void executeSql(Uri uri, String sqlCall) {
		final int match = OfflineProviderConfig.uriMatcher.match(uri);
		// The readable handle is used for writes here; execSQL still changes the table through it.
		final SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		// Entering a transaction and all the contents that it needs.
		db.beginTransaction();
		// Only code 101 is accepted; any other URI ends the open transaction before throwing, so
		// the database is not left inside a transaction.
		switch (match) {
		// track queue
		case 101:
			db.execSQL(sqlCall);
			break;
		default:
			db.endTransaction();
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		// noting the successful transaction and then leaving the transaction that we are in.
		db.setTransactionSuccessful();
		db.endTransaction();

		// Observers are notified only after a successful commit, never for an unknown URI.
		getContext().getContentResolver().notifyChange(uri, null);

	}

	private final String buildDecrementSql(final String table, final String column, final int baseOrder) {
		final StringBuffer sb = new StringBuffer();
		//Set up the sql statement
		sb.append("UPDATE ");
		sb.append(table);
		sb.append(" SET ");
		sb.append(column);
		sb.append(" = ");
		sb.append(column);
		sb.append(" - 1 ");
		sb.append("WHERE ");
		sb.append(column);
		sb.append(" > ");
		// baseOrder is an int appended as digits, so the statement stays a plain numeric
		// comparison.
		sb.append(baseOrder);
		Log.v(logTag, "Update the rows by calling: " + sb.toString());
		return sb.toString();
	}

	private final String buildIncrementSql(final String table, final String column) {
		final StringBuffer sb = new StringBuffer();
		//Set up the sql statement
		sb.append("UPDATE ");
		sb.append(table);
		sb.append(" SET ");
		sb.append(column);
		sb.append(" = ");
		sb.append(column);
		sb.append(" + 1 ");
		sb.append("WHERE ");
		sb.append(column);
		sb.append(" > 0");
		Log.v(logTag, "Update the rows by calling: " + sb.toString());
		return sb.toString();
	}
}
