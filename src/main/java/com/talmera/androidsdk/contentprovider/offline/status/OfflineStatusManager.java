/*
 * Reads and writes rows of the offline status table through the content resolver at
 * offlineStatusUri, one row per daisy_id. insertOfflineStatus seeds a row with a track total and
 * IS_OFFLINE set to -1. updateTotalTracks changes the total and then runs a second query to read
 * IS_OFFLINE back. updateTracksOfflineStatus writes IS_TOTAL_KNOWN only when it differs from the
 * stored value, and starts a RemoveOfflineAction for the group when a row changed.
 * readOfflineStatus is the shared cursor-to-object step used by the read path.
 */
package com.talmera.androidsdk.contentprovider.offline.status;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.talmera.androidsdk.contentprovider.offline.actions.RemoveOfflineAction;
import com.talmera.androidsdk.model.TrackGroup;

public class OfflineStatusManager {

    /**
     *
     * @param context Application context
     * @param daisyId DaisyId
     * @param totalTracks Total no of tracks
     * @return Returns the IS_OFFLINE value of the updated row, otherwise -1
     */
    public static int updateTotalTracks(Context context, String daisyId, int totalTracks) {
        // The value returned is the IS_OFFLINE column, not the TRACKS_OFFLINE count.
        int updatedIsOffline;

        // The update matches on daisy_id only, so nothing is inserted when no row exists. In that
        // case rowsUpdated is 0 and -1 is returned.
        int rowsUpdated = updateTotalTracksWhere(context, OfflineStatusUris.offlineStatusUri, daisyId, totalTracks);
        if (rowsUpdated>0) {
            // Re-querying makes the result whatever IS_OFFLINE holds after the update has been
            // applied, rather than a value worked out in this method.
            updatedIsOffline = getIsOffline(context, daisyId);
        } else {
            updatedIsOffline = -1;
        }

        return updatedIsOffline;

    }

    /**
     *
     * @param context Application Context
     * @param daisyId DaisyID
     * @return The IS_OFFLINE value of the row, or -1 if there is none
     */
    public static int getIsOffline(Context context, String daisyId) {

        // -1 is returned for a null cursor or for no matching row. insertOfflineStatus also stores
        // -1 in IS_OFFLINE for new rows.
        int isOffline = -1;

        Uri uri = OfflineStatusUris.offlineStatusUri;
        Cursor cursor = context.getContentResolver().query(uri, null, "daisy_id = ? ", new String[] { daisyId }, null);
        if (cursor != null) {

            // Only the first row is read. The UNIQUE (daisy_id) rule in the schema allows at most
            // one match.
            if (cursor.moveToFirst()) {
                OfflineStatus offlineStatus = readOfflineStatus(cursor);
                isOffline = offlineStatus.isOffline;
            }

            cursor.close();

        }

        return isOffline;
    }

    /**
     * Reads the cursor's current row without moving it. getColumnIndexOrThrow throws
     * IllegalArgumentException if the projection lacks any of the five columns.
     */
    public static OfflineStatus readOfflineStatus(Cursor cursor) {
        OfflineStatus offlineStatus = new OfflineStatus();
        offlineStatus.daisyId = cursor.getString(cursor.getColumnIndexOrThrow(OfflineStatusUris.DAISY_ID));
        offlineStatus.isOffline = cursor.getInt(cursor.getColumnIndexOrThrow(OfflineStatusUris.IS_OFFLINE));
        offlineStatus.isTotalKnown = cursor.getInt(cursor.getColumnIndexOrThrow(OfflineStatusUris.IS_TOTAL_KNOWN));
        offlineStatus.tracksOffline = cursor.getInt(cursor.getColumnIndexOrThrow(OfflineStatusUris.TRACKS_OFFLINE));
        offlineStatus.totalTracks = cursor.getInt(cursor.getColumnIndexOrThrow(OfflineStatusUris.TOTAL_TRACKS));
        return offlineStatus;
    }

    public static void updateTracksOfflineStatus(Context context, TrackGroup trackGroup, int isTotalKnown) {
        Uri uri = OfflineStatusUris.offlineStatusUri;
        // The where clause excludes rows that already hold this isTotalKnown, so rowsUpdated is
        // above 0 only on a real change. Example: stored 0, call with 1, one row is updated and
        // the action runs. A second call with 1 matches no rows, so nothing happens.
        String where = buildTracksOfflineWhere(isTotalKnown);
        String daisyId = trackGroup.getId();
        String[] args = new String[] { daisyId };
        ContentValues values = buildTotalKnownValues(isTotalKnown);
        int rowsUpdated = context.getContentResolver().update(uri, values, where, args);
        if (rowsUpdated>0) {
            // Runs only when the guarded update actually changed a row for this id.
            new RemoveOfflineAction(daisyId).execute();
        }
    }


    public static void insertOfflineStatus(Context context, String daisyId, int totalTracks) {

        Uri uri = OfflineStatusUris.offlineStatusUri;
        ContentValues values = buildInsertValues(daisyId, totalTracks);
        // The insert result is ignored. Under the table's ON CONFLICT IGNORE rule, inserting an
        // existing daisy_id leaves the earlier row unchanged.
        context.getContentResolver().insert(uri, values);
    }

    private static ContentValues buildInsertValues(String daisyId, int totalTracks) {
        ContentValues values = new ContentValues();
        values.put(OfflineStatusUris.DAISY_ID, daisyId);
        values.put(OfflineStatusUris.TOTAL_TRACKS, totalTracks);
        // IS_OFFLINE starts at -1 instead of the column default 0. TRACKS_OFFLINE and
        // IS_TOTAL_KNOWN keep their default of 0.
        values.put(OfflineStatusUris.IS_OFFLINE, -1);
        return values;
    }

    private static int updateTotalTracksWhere(Context context, Uri uri, String daisyId, int totalTracks) {
        String where = "daisy_id = ? ";
        String[] args = new String[] { daisyId };
        ContentValues values = buildTotalTracksValues(totalTracks);
        return context.getContentResolver().update(uri, values, where, args);
    }

    private static ContentValues buildTotalTracksValues(int totalTracks) {
        ContentValues values = new ContentValues();
        values.put(OfflineStatusUris.TOTAL_TRACKS, totalTracks);
        return values;
    }

    private static ContentValues buildTotalKnownValues(int isTotalKnown) {
        ContentValues values = new ContentValues();
        values.put(OfflineStatusUris.IS_TOTAL_KNOWN, isTotalKnown);
        return values;
    }

    /**
     * isTotalKnown is appended as a number into the SQL text, while daisy_id stays a bound
     * argument. Example: 1 gives "daisy_id = ? AND IS_TOTAL_KNOWN != 1".
     */
    private static String buildTracksOfflineWhere(int isTotalKnown) {
        return new StringBuffer().append(OfflineStatusUris.DAISY_ID)
                .append(" = ? AND ")
                .append(OfflineStatusUris.IS_TOTAL_KNOWN)
                .append(" != ").append(isTotalKnown).toString();
    }


}
