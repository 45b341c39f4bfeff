/*
 * Maps OfflineResponse objects to and from json_queue_db rows and runs lookups, inserts and
 * updates through the application's ContentResolver at the queue URI. findByDaisyId reads rows
 * with fromCursor, insert2 writes with toContentValues, and update2 writes a smaller value set.
 * All three of these need ApplicationHolder to hold an application.
 */
package com.talmera.androidsdk.contentprovider.offline.queue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.model.OfflineResponse;

public class OfflineResponseDao {
    private static final String logTag = OfflineResponseDao.class.getSimpleName();
    private static final Uri queueUri = OfflineQueueUris.queueUri;

    /**
     * Reads the cursor's current row, so the caller must position it first; getColumnIndexOrThrow
     * throws IllegalArgumentException if any of the six columns is missing from the projection.
     */
    public static OfflineResponse fromCursor(Cursor cursor) {
        OfflineResponse response = new OfflineResponse();
        response.setDaisyId(cursor.getString(cursor.getColumnIndexOrThrow("daisy_id")));
        response.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        response.setJson(cursor.getString(cursor.getColumnIndexOrThrow("json_blob")));
        response.setDateAdded(cursor.getLong(cursor.getColumnIndexOrThrow("date_added")));
        // popularity is read as a float although the column is declared INTEGER.
        response.setPopularity(cursor.getFloat(cursor.getColumnIndexOrThrow("popularity")));
        response.setOwner(cursor.getInt(cursor.getColumnIndexOrThrow("owner")));
        return response;
    }
    /**
     * Returns null when no row matches or the resolver gives no cursor; daisy_id is unique, so
     * only the first row is ever relevant.
     */
    public static OfflineResponse findByDaisyId(String daisyId) {
        OfflineResponse response = null;

        final Context context = ApplicationHolder.getApplication();
        final Cursor cursor = context
                .getContentResolver()
                .query(queueUri, null, "daisy_id = ?", new String[] { daisyId }, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                response = fromCursor(cursor);
            }
            cursor.close();
        }

        return response;
    }

    /**
     * Sends the full column set; success means the resolver returned a row URI, and a null
     * response is logged and returns false without any call.
     */
    public static boolean insert2(OfflineResponse storedResponse) {
        boolean success = false;

        if (storedResponse == null) {
            Log.e(logTag, "Cannot insert response into the database. OfflineResponse is NULL!");
        } else {
            final Context context = ApplicationHolder.getApplication();
            final ContentValues values = toContentValues(storedResponse);

            final Uri uri = context
                    .getContentResolver()
                    .insert(queueUri, values);

            if (uri != null) {
                success = true;
            }
        }

        return success;
    }

    public static boolean update2(OfflineResponse storedResponse, boolean updateJson) {
        boolean success = false;

        if (storedResponse == null) {
            Log.e(logTag, "Cannot update response in the database. OfflineResponse is NULL!");
        } else {
            final Context context = ApplicationHolder.getApplication();
            String[] selectionArgs = { storedResponse.getDaisyId() };
            // updateJson true writes date_added, json_blob and popularity; false writes only
            // date_added, so title and owner never change through this method.
            ContentValues values = updateJson ? toFullUpdateValues(storedResponse) : toDateUpdateValues(storedResponse);

            try {
                int updateCount = context
                        .getContentResolver()
                        .update(queueUri, values, "daisy_id = ?", selectionArgs);

                if (updateCount > 0) {
                    success = true;
                }
            } catch (NullPointerException nullPointerException) {
                Log.e(logTag, Log.getStackTraceString(nullPointerException));
            }
        }

        return success;
    }


    /**
     * Used by insert2 and by OfflineQueueUpgrader.refreshAll; a null response gives empty
     * ContentValues.
     */
    public static ContentValues toContentValues(OfflineResponse response) {
        ContentValues values = new ContentValues();
        if (response != null) {
            values.put("daisy_id", response.getDaisyId());

            values.put("date_added", response.getDateAdded());
            values.put("json_blob", response.getJson());
            values.put("popularity", response.getPopularity());
            values.put("title", response.getTitle());
            values.put("owner", response.getOwner());
        }

        return values;
    }

    private static ContentValues toFullUpdateValues(OfflineResponse response) {
        ContentValues values = new ContentValues();
        if (response != null) {
            values.put("date_added", response.getDateAdded());
            values.put("json_blob", response.getJson());
            values.put("popularity", response.getPopularity());
        }

        return values;
    }

    /**
     * Example: a response with dateAdded 500 yields just {date_added=500}, so an update refreshes
     * the timestamp and leaves every other column as stored.
     */
    public static ContentValues toDateUpdateValues(OfflineResponse response) {
        ContentValues values = new ContentValues();
        if (response != null) {
            values.put("date_added", response.getDateAdded());
        }

        return values;
    }


}
