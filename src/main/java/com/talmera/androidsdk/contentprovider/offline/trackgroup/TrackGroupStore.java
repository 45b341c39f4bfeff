/*
 * Stores each group's track ids as one comma-joined string in the track_list column of the
 * tracklist content provider, keyed by daisy_id. Saving replaces an existing row by deleting it
 * and then inserting. Loading splits the stored string back into ids.
 */
package com.talmera.androidsdk.contentprovider.offline.trackgroup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.talmera.androidsdk.contentprovider.offline.tracklist.TracklistUri;
import com.talmera.androidsdk.model.Track;

import java.util.Arrays;
import java.util.List;

public class TrackGroupStore {

    private static final String TAG = TrackGroupStore.class.getCanonicalName();

    public static final boolean saveTrackList(Context context, String daisyId, List<Track> trackList) {
        // Success means only that the insert returned a non-null URI. The delete's result in the
        // replace path is not checked.
        boolean insertionSuccessful = false;

        Uri uri = TracklistUri.TRACKLIST_URI;
        String trackIds = joinTrackIds(trackList);
        ContentValues values = buildValues(daisyId, trackIds);
        // The existence check is a separate query, so checking and writing are two provider calls
        // rather than one atomic step.
        if (!hasTrackGroup(context, daisyId)) {
            Uri insertUri = context.getContentResolver().insert(uri, values);
            insertionSuccessful = (insertUri != null);
            if (insertionSuccessful) {
                Log.d(TAG, "Successful insertion of " + daisyId + " | " + trackIds + " into offline database");
            }
        } else {
            // Removes every row for this daisy_id first, so the old track list is dropped instead
            // of kept beside the new one.
            context.getContentResolver().delete(uri, "daisy_id = ? ", new String[] { daisyId });
            Uri insertUri = context.getContentResolver().insert(uri, values);
            insertionSuccessful = (insertUri != null);
            if (insertionSuccessful) {
                Log.d(TAG, "Successful insertion of " + daisyId + " | " + trackIds + " into offline database");
            }

        }

        return insertionSuccessful;
    }


    public static final List<String> loadTrackList(Context context, String daisyId) {
        // Stays null when the cursor is null or no row matches, which the caller must tell apart
        // from a list of ids.
        List<String> trackIdList = null;

        Uri uri = TracklistUri.TRACKLIST_URI;
        Cursor cursor = context.getContentResolver().query(uri, null, "daisy_id = ? ", new String[] { daisyId }, null);
        if (cursor != null) {

            // Only the first matching row is read.
            if (cursor.moveToNext()) {
                String trackList = readTrackList(cursor);
                trackIdList = splitTrackIds(trackList);
            }

            cursor.close();

        }

        return trackIdList;
    }

    public static final boolean hasTrackGroup(Context context, String daisyId) {
        boolean hasTrackGroup = false;

        Uri uri = TracklistUri.TRACKLIST_URI;
        Cursor cursor = context.getContentResolver().query(uri, null, "daisy_id = ? ", new String[] { daisyId }, null);
        if (cursor != null) {
            hasTrackGroup = cursor.moveToFirst();
            cursor.close();
        }
        return hasTrackGroup;
    }

    /**
     * Example: tracks with ids a, b and c give "a,b,c". An empty list gives an empty string.
     */
    private static String joinTrackIds(List<Track> trackList) {
        StringBuffer trackIds = new StringBuffer();
        for (int i = 0; i < trackList.size(); i++) {
            trackIds.append(trackList.get(i).getId());
            if (i < trackList.size() - 1) {
                trackIds.append(",");
            }
        }
        return trackIds.toString();
    }

    /**
     * Arrays.asList returns a fixed-size list, so add or remove throws
     * UnsupportedOperationException. split drops trailing empty strings, and an empty string gives
     * a list of one empty id. A null track_list makes split throw NullPointerException.
     */
    private static List<String> splitTrackIds(String trackList) {
        List<String> trackIdList = Arrays.asList(trackList.split(","));
        return trackIdList;
    }

    /**
     * The keys match the track_list column read by readTrackList and the daisy_id used in this
     * class's where clauses.
     */
    public static ContentValues buildValues(String daisyId, String trackList) {
        ContentValues values = new ContentValues();
        values.put("daisy_id", daisyId);
        values.put("track_list", trackList);
        return values;
    }

    public static final String readTrackList(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndexOrThrow("track_list"));
    }
}
