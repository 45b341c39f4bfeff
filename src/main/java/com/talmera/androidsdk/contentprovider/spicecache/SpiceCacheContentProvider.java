/*
 * Content provider over the cache table in which each URI's last path segment names a datatype.
 * Query and delete restrict rows to that datatype on top of any caller selection, insert writes
 * the datatype into the row, and update is refused. Every operation goes through the open helper
 * created in onCreate, and insert and delete notify observers of the URI they were given.
 */
package com.talmera.androidsdk.contentprovider.spicecache;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class SpiceCacheContentProvider extends ContentProvider {

    private static final String authority = SpiceCacheContentProvider.class.getCanonicalName();
    public static final Uri CONTENT_URI = Uri.parse("content://" + authority + "/cache");
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int CACHE = 10;

    private SpiceCacheOpenHelper cacheHelper;

    static {
        uriMatcher.addURI(authority, "cache/*", CACHE);
    }

    @Override
    public boolean onCreate() {
        cacheHelper = new SpiceCacheOpenHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case CACHE:
                return "vnd.android.cursor.dir/cache";
            default:
                return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(CacheSchema.TABLE_NAME);

        // Limit the result set to the data type named by the last path segment.
        switch (uriMatcher.match(uri)) {
            case CACHE:
                // For cache/track the builder's where becomes datatype='track', with the segment
                // escaped as an SQL string literal.
                String datatype = uri.getLastPathSegment();
                queryBuilder.appendWhere(CacheSchema.COLUMN_DATATYPE + "=");
                queryBuilder.appendWhereEscapeString(datatype);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // The query builder joins the datatype filter and the caller's selection with AND, so
        // callers can only narrow results within one datatype.
        Cursor c = queryBuilder.query(cacheHelper.getReadableDatabase(),
                                     projection, selection, selectionArgs,
                                         null, null, sortOrder);

        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        long id;
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase sqlDB = cacheHelper.getWritableDatabase();
        switch (uriType) {

            case CACHE:
                // The datatype always comes from the URI, replacing any datatype value the caller
                // put in values.
                String datatype = uri.getLastPathSegment();
                values.put(CacheSchema.COLUMN_DATATYPE,datatype);
                id = sqlDB.insert(CacheSchema.TABLE_NAME, null, values);
                getContext().getContentResolver().notifyChange(uri, null);
                // The result is CONTENT_URI with the row id returned by the insert appended as a
                // further segment.
                return Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        SQLiteDatabase sqlDB = cacheHelper.getWritableDatabase();
        int rowsDeleted = 0;
        switch (uriMatcher.match(uri)) {
            case CACHE:
                String datatype = uri.getLastPathSegment();
                // Built the same way as the query filter, so delete and query see the same rows of
                // a datatype.
                String filter = CacheSchema.COLUMN_DATATYPE + "=" + DatabaseUtils.sqlEscapeString(datatype);
                // A null or empty selection deletes every row of the datatype; otherwise for
                // external_id=? the where becomes datatype='track' and external_id=?.
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete(CacheSchema.TABLE_NAME, filter, null);
                } else {
                    rowsDeleted = sqlDB.delete(CacheSchema.TABLE_NAME, filter+" and "+selection, selectionArgs);
                }
                // Observers are notified even when no row was deleted.
                getContext().getContentResolver().notifyChange(uri, null);
                return rowsDeleted;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String s, String[] args) {
        // Cache rows can only be inserted or deleted, never changed in place.
        throw new UnsupportedOperationException("Update is not available on Spice Cache");
    }
}
