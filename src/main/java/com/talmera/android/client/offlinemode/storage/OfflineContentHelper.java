/*
 * Static helpers over the offline queue content provider. They insert a daisy_id/related_id row,
 * check whether such a row exists, and map an id prefix to a content type. The insert (through
 * buildValues) and the query selection use the same two column names, so renaming a column means
 * changing both places. Every method works through the caller's Context and keeps no state.
 */
package com.talmera.android.client.offlinemode.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.talmera.androidsdk.contentprovider.offline.relationship.RelationshipQueueUris;
import com.talmera.androidsdk.model.DaisyTypeWithId;

public class OfflineContentHelper {

    /**
     * Add a new offline item to the queue table.
     *
     * @return true if the item was added, false if a problem occurred
     */
    public static boolean addOfflineItem(Context context, String daisyId, String relatedId) {
        final Uri queueUri = RelationshipQueueUris.QUEUE_URI;
        final ContentValues values = buildValues(daisyId, relatedId);
        // The resolver returns null when the provider refuses or fails the insert, and that is
        // reported as false.
        final Uri resultUri = context.getContentResolver().insert(queueUri, values);

        return resultUri != null;
    }

    public static DaisyTypeWithId typeForId(String id) {
        // Prefix matching is case-sensitive: "pl42" gives PLAYLIST, "PL42" or "tr42" gives null,
        // and a null id throws NullPointerException.
        if (id.startsWith("pl")) {
            return DaisyTypeWithId.PLAYLIST;
        } else if (id.startsWith("al")) {
            return DaisyTypeWithId.ALBUM;
        } else if (id.startsWith("ar")) {
            return DaisyTypeWithId.ARTIST;
        }

        return null;
    }

    public static boolean isMarkedOffline(Context context, String daisyId, String relatedId) {
        final Uri queueUri = RelationshipQueueUris.QUEUE_URI;
        // A row matches only when both columns match; the values are bound as arguments rather
        // than spliced into the SQL.
        final String selection = "daisy_id = ? AND related_id = ?";
        final String[] selectionArgs = new String[] { daisyId, relatedId };
        boolean isMarked = false;

        final Cursor cursor = context.getContentResolver().query(queueUri, null, selection, selectionArgs, null);
        // A null cursor counts as not marked.
        if (cursor != null) {
            // moveToFirst is true exactly when at least one matching row exists; the cursor is
            // closed right after.
            isMarked = cursor.moveToFirst();
            cursor.close();
        }

        return  isMarked;
    }

    private static ContentValues buildValues(String daisyId, String relatedId) {
        ContentValues values = new ContentValues();
        values.put("daisy_id",   daisyId);
        values.put("related_id", relatedId);
        return values;
    }
}
