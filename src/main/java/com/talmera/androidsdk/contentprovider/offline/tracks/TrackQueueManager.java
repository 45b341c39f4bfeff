package com.talmera.androidsdk.contentprovider.offline.tracks;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.talmera.androidsdk.ConfigResourceIds;
import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.contentprovider.offline.storage.OfflineStorage;
import com.talmera.androidsdk.contentprovider.offline.storage.StorageLocation;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.PlaybackMetadata;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Access to the Track contents that are stored in the offline track queue.
 * <p>
 * Requires a Context to the {@code TrackQueueManager} methods.
 * </p>
 * <p>
 * Functionality:
 * <ul>
 * <li>Access to the Track contents that are stored for offline usage</li>
 * <li>Ordering of recently played tracks through the stack_order column</li>
 * <li>Uses the recently added capacity from the resources to trim the list and keep the cached
 * content under our desired limits for recents.</li>
 * </ul>
 * </p>
 * 
 */
public class TrackQueueManager {

    private static final String logTag = TrackQueueManager.class.getSimpleName();

    /**
     * Add the provided Track.
     * <p>
     * If the track is not yet in the queue it is inserted. If it already exists, only its offline
     * flag is set to true.
     * </p>
     * 
     * @param context
     * @param track the actual track object that contains all the metadata that needs to be stored.
     * @return true if the insert was successful.
     */
    public final static boolean addTrack(final Context context, final Track track) {
        final Uri uri = TrackQueueUris.trackQueueUri;
        final ContentValues tracksValues = toContentValues(track);
        // adding or replacing track will defaults the offline flag to set to 'offline' or 1
        // so I need to determine if it is there and not change that flag.
        final boolean exists = isTrackOffline(context, track.getId(), true);
        boolean success = false;
        // Returns false when the row already exists, even though its flag is still set to true.
        if (exists == false) {
            // Only trying to add when the track is missing.
            if (context.getContentResolver().insert(uri, tracksValues) != null) {
                success = true;
                Log.d(logTag, "Successful insertion of " + track.getTitle() + " | " + track.getId()
                        + " into offline database");
            }
        } else {
            // All we need to do is to set the offline storage flag.
            setOfflineFlag(context, track.getId(), true);
        }

        return success;
    }

    /**
     * Puts the current track on the top of the stack order queue.
     * <p/>
     * Instead of a using a full queue like data structure, this uses the database itself. The
     * stack order of the other queued items is incremented, the track is put at the top, and
     * items beyond the recent capacity are removed from the recents list.
     * 
     * @param context The current context for content resolver
     * @param track The current track that is to be added to top of the queue
     */
    public static void enqueueRecentTrack(final Context context, final Track track) {

        // The cap comes from resources; rows whose order exceeds it are trimmed at the end.
        final int maxQueueSize = context.getResources().getInteger(ConfigResourceIds.offline_recent_cap);
        final Uri uri = TrackQueueUris.trackQueueUri;

        // Orders are shifted first, so the track can take order 1 whether it is new or already
        // stored.
        incrementStackOrders(context, uri);

        final boolean isTrackCached = isTrackOffline(context, track.getId(), true);
        if (!isTrackCached) {
            cacheTrackToQueue(context, uri, track);
        } else {
            moveTrackToTop(context, uri, track);
        }

        // After the shift and the insert, orders above the cap are dropped from the list or their
        // tracks deleted.
        removeStaleTracks(context, uri, maxQueueSize);

    }

    /**
     * Returns the current stack order of the track in the db.
     * <p>
     * If our track is not found, or has no positive order, then we return 0.
     * </p>
     *
     * @param context for resolution of the content provider
     * @param id the ID from the track that we are trying to get the stack order of
     * @return the first positive stack order that is found. 0 if not matched.
     */
    public static int getStackOrder(final Context context, final String id) {
        int order = 0;
        final Uri uri = TrackQueueUris.trackQueueUri;
        final StringBuffer sb = new StringBuffer();
        sb.append(TrackQueueSchema.C_DAISY_ID);
        sb.append(" = ? ");
        sb.append(" AND ");
        sb.append(TrackQueueSchema.C_STACK_ORDER);
        // Rows at order 0 are not in the recents list, so they give 0 just like a missing track.
        sb.append(" > 0 ");

        final String selection = sb.toString();
        final String[] selectionArgs = new String[]{id};
        final Cursor cursor =
                context.getContentResolver().query(uri, null, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                order = getStackOrderFrom(cursor);
            }
            cursor.close();
        }
        return order;
    }

    /**
     * Gets the compiled list of tracks that currently exist within our queue, ordered by stack
     * order.
     *
     * @param context for resolution within the provider
     * @return a list of all the tracks with a stack order greater than 0.
     */
    public static List<Track> getQueuedTracks(final Context context) {
        final Uri uri = TrackQueueUris.trackQueueUri;

        final List<Track> queue = new ArrayList<Track>();
        //SIMPLE functionality -- just grab all tracks that have a stack order > 0
        final Cursor cursor = context.getContentResolver().query(uri,
                null,
                TrackQueueSchema.C_STACK_ORDER + " > ?",
                new String[]{Integer.toString(0)},
                TrackQueueSchema.C_STACK_ORDER + " ASC");

        if (cursor != null) {
            while (cursor.moveToNext()) {
                final Track track = cursorToTrack(cursor);
                queue.add(track);
            }
            cursor.close();
        }

        return queue;
    }

    /**
     * Marks a track as being offline available and sets the storage_type.
     *
     * @param context for interaction within the provider.
     * @param trackId the ID of the track that is marked as offline.
     * @param storageType the storage type to set.
     * @return true if at least one row was updated
     */
    public static boolean setStorageType(final Context context, final String trackId,
                                         final Track.StorageType storageType) {
        final Uri uri = TrackQueueUris.trackQueueUri;
        final ContentValues values = new ContentValues();
        // Setting a storage type always marks the track offline as well.
        values.put(TrackQueueSchema.C_OFFLINE, true);
        values.put(TrackQueueSchema.C_STORAGE_TYPE, storageType.ordinal());
        final String whereClause = TrackQueueSchema.C_DAISY_ID + " = ? ";
        final String[] selectionArgs = new String[]{trackId};
        // Returns false when no row matches trackId; no row is inserted.
        return (context.getContentResolver().update(uri, values, whereClause, selectionArgs) > 0);
    }

    /**
     * Set the flag for the track to be flagged as stored or not.
     * <p/>
     * When the flag is cleared, the storage type is set to NONE as well.
     *
     * @param context the calling thread to interact with the provider.
     * @param trackId the track ID that needs to have the key changed
     * @param offlineFlag if the track is being labeled as offline
     * @return the true if at least one row has been updated and the flag is set.
     */
    public static boolean setOfflineFlag(final Context context, final String trackId,
                                         final boolean offlineFlag) {
        final Uri uri = TrackQueueUris.trackQueueUri;
        final ContentValues values = new ContentValues();
        values.put(TrackQueueSchema.C_OFFLINE, offlineFlag);

        // Clearing the flag also resets storage_type to NONE, so the two columns do not disagree.
        if (offlineFlag == false) {
            //Set the storage type flag to none
            values.put(TrackQueueSchema.C_STORAGE_TYPE, Track.StorageType.NONE.ordinal());
        }

        final String whereClause = TrackQueueSchema.C_DAISY_ID + " = ? ";
        final String[] selectionArgs = new String[]{trackId};
        return (context.getContentResolver().update(uri, values, whereClause, selectionArgs) > 0);

    }

    /**
     * Copies the track file from the source location into the internal offline directory.
     *
     * @param track the track being copied.
     * @param srcLocation the source location for the track file.
     * @param dstLocation not used; the file is always copied into the internal directory.
     * @throws IOException if their is a problem reading or writing the track during the file copy process.
     */
    public static void copyTrackFile(final Track track,
                                     final StorageLocation srcLocation, final StorageLocation dstLocation) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        final File srcFile = OfflineStorage.findTrackFile(track, srcLocation);
        if (srcFile == null) {
            throw new IOException("Error getting source location, possibly because media is mounted");
        }

        // have a bitrate so we need to put it into the file space
        final String trackId = track.getId();
        final String bitrateStr;

        if (track.getMetaData() != null) {
            bitrateStr = Integer.toString(track.getMetaData().getBitrate());
        } else {
            bitrateStr = null;
        }

        final String fileStr;

        if (bitrateStr != null) {
            fileStr = trackId + "." + bitrateStr;
        } else {
            fileStr = trackId;
        }

        final File dstFile = new File(OfflineStorage.getInternalDirectory(), fileStr);
        // Fails with IOException when the internal directory is missing; an existing file is kept
        // and overwritten by the copy below.
        dstFile.createNewFile();

        if (dstFile != null && !dstFile.exists() && !dstFile.isDirectory()) {
            throw new IOException("Cannot create dir " + dstFile.getAbsolutePath());
        }

        //Simple file copy routine
        in = new FileInputStream(srcFile);
        out = new FileOutputStream(dstFile);

        byte[] buf = new byte[1024];

        int len;
        // Copies in 1 KB chunks until read returns -1 at the end of the stream.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        // The streams are closed only when the copy succeeds; an IOException on read or write
        // skips these lines.
        in.close();
        out.close();

    }

    /**
     * Removes all of the items in the queue.
     * <p/>
     * Note that we do not delete any files here, just the DB entries.
     *
     * @param context for interaction between threads
     * @return the number of rows that were deleted.
     */
    public static int clearQueue(final Context context) {
        final Uri uri = TrackQueueUris.trackQueueUri;
        // Deletes every row, including tracks that are stored offline; their files stay on disk.
        return context.getContentResolver().delete(uri, null, null);
    }

    /**
     * Removes the tracks matching the given track ID.
     * <p/>
     * Returns the number of deleted rows.
     */
    public static int removeTracks(final Context context, String[] deleteSet) {
        final Uri uri = TrackQueueUris.trackQueueUri;
        // There is one "?" in the clause, so deleteSet must hold exactly one id.
        return context.getContentResolver().delete(uri,
                TrackQueueSchema.C_DAISY_ID + " = ?", deleteSet);
    }

    /**
     * Checks if the track has a music storage type in the db.
     *
     * @param context the calling thread, as insurance for the track file.
     * @param id the id of the track that has local available storage
     * @param checkAny if a storage type of BOTH also matches
     * @return true if a matching row was found
     */
    public static final boolean hasMusicStorage(final Context context, final String id,
                                                final boolean checkAny) {
        final Uri uri = TrackQueueUris.trackQueueUri;
        String selectionWhere;
        String[] selectionArgs = null;
        // With checkAny, BOTH also counts as music storage.
        if (checkAny == true) {
            selectionWhere = TrackQueueSchema.C_DAISY_ID + " = ?  AND "
                    + "(" + TrackQueueSchema.C_STORAGE_TYPE + " = ?  OR "
                    + TrackQueueSchema.C_STORAGE_TYPE + " = ? )";
            selectionArgs = new String[]{id,
                    String.valueOf(Track.StorageType.MUSIC.ordinal()),
                    String.valueOf(Track.StorageType.BOTH.ordinal())};
        } else {
            selectionWhere = TrackQueueSchema.C_DAISY_ID + " = ?  AND "
                    + TrackQueueSchema.C_STORAGE_TYPE + " = ? ";
            selectionArgs = new String[]{id, String.valueOf(Track.StorageType.MUSIC.ordinal())};
        }
        boolean hasMusic = false;
        final Cursor cursor =
                context.getContentResolver().query(uri, null, selectionWhere, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                hasMusic = true;
            }
            cursor.close();
        }
        return hasMusic;
    }

    /**
     * Checks if the track has a playlist storage type in the db.
     *
     * @param context the calling thread, as insurance for the track file.
     * @param id the id of the track that has local available storage
     * @param checkAny if a storage type of BOTH also matches
     * @return true if a matching row was found
     */
    public static final boolean hasPlaylistStorage(final Context context, final String id,
                                                   final boolean checkAny) {
        final Uri uri = TrackQueueUris.trackQueueUri;
        String selectionWhere;
        String[] selectionArgs = null;
        // With checkAny, BOTH also counts as playlist storage.
        if (checkAny == true) {
            selectionWhere = TrackQueueSchema.C_DAISY_ID + " = ?  AND "
                    + "(" + TrackQueueSchema.C_STORAGE_TYPE + " = ?  OR "
                    + TrackQueueSchema.C_STORAGE_TYPE + " = ? )";
            selectionArgs = new String[]{id,
                    String.valueOf(Track.StorageType.PLAYLIST.ordinal()),
                    String.valueOf(Track.StorageType.BOTH.ordinal())};
        } else {
            selectionWhere = TrackQueueSchema.C_DAISY_ID + " = ?  AND "
                    + TrackQueueSchema.C_STORAGE_TYPE + " = ? ";
            selectionArgs = new String[]{id, String.valueOf(Track.StorageType.PLAYLIST.ordinal())};
        }
        boolean hasPlaylist = false;
        final Cursor cursor =
                context.getContentResolver().query(uri, null, selectionWhere, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                hasPlaylist = true;
            }
            cursor.close();
        }
        return hasPlaylist;
    }

    /**
     * Get the storage type for the track. This is derived directly from the entry in the database.
     * <p/>
     * If there is no track or the column can not be read, this defaults to the first storage type
     * (ordinal 0).
     *
     * @param context the calling thread that will interact with the content provider to determine this
     * @param trackId the track ID of the track being looked up
     * @return The storage type for the track id
     */
    public static Track.StorageType getStorageType(final Context context,
                                                   final String trackId) {
        final Uri uri = TrackQueueUris.trackQueueUri;
        final String selectionWhere = TrackQueueSchema.C_DAISY_ID + " = ? ";
        final String[] selectionArgs = new String[]{trackId};

        // Stays 0 when no row is found or the column is missing, so the first enum constant is
        // returned.
        int storageType = 0;
        final Cursor cursor =
                context.getContentResolver().query(uri, null, selectionWhere, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                try {
                    final int columnIndex =
                            cursor.getColumnIndexOrThrow(TrackQueueSchema.C_STORAGE_TYPE);
                    storageType = cursor.getInt(columnIndex);
                } catch (final IllegalArgumentException ex) {
                    Log.w(logTag, Log.getStackTraceString(ex));
                }
            }
            cursor.close();
        }
        // A stored value outside the enum range throws ArrayIndexOutOfBoundsException.
        return Track.StorageType.values()[storageType];
    }

    /**
     * Checks the db for the given track id.
     *
     * @param context the calling thread, as insurance for the track file.
     * @param trackId the track ID to be looked for in the list
     * @param checkAny if true, any row for the track matches; otherwise the offline flag must be set
     * @return true if a matching row was found
     */
    public static boolean isTrackOffline(final Context context, final String trackId,
                                         final boolean checkAny) {
        final Uri uri = TrackQueueUris.trackQueueUri;
        String selectionWhere = null;
        String[] selectionArgs = null;

        // With checkAny, any row for the id matches, even one whose flag is 0.
        if (checkAny == true) {
            //No offline flag, no storage_type
            selectionWhere = TrackQueueSchema.C_DAISY_ID + " = ? ";
            selectionArgs = new String[]{trackId};

        } else {
            selectionWhere = TrackQueueSchema.C_DAISY_ID + " = ? " + " AND "
                    + TrackQueueSchema.C_OFFLINE + " = ? ";
            // The flag is compared with the string "1", which matches the stored integer 1.
            selectionArgs = new String[]{trackId, "1"};
        }

        boolean isOffline = false;
        final Cursor cursor =
                context.getContentResolver().query(uri, null, selectionWhere, selectionArgs, null);
        if (cursor != null) {
            isOffline = cursor.moveToFirst();
            cursor.close();
        }
        return isOffline;
    }

    /**
     * The form some callers use for isTrackOffline.
     */
    public static boolean isDownloaded(final Context context, final String trackId,
                                       final boolean checkAny) {
        return isTrackOffline(context, trackId, checkAny);
    }

    /**
     * Gets the track with the given ID.
     *
     * @param context the calling thread that will want to search for the track
     * @param trackId the ID of the track that is looked up
     * @return the track, or null if it was not found
     */
    public static Track getTrack(final Context context, final String trackId) {
        Track track = null;
        final Uri uri = TrackQueueUris.trackQueueUri;
        final String selectionStr = TrackQueueSchema.C_DAISY_ID + " = ?";
        final String[] selectionArgs = new String[]{trackId};
        final Cursor cursor =
                context.getContentResolver().query(uri, null, selectionStr, selectionArgs, null);
        if (cursor != null) {
            // Only the first matching row is read; daisy_id is unique, so there is at most one.
            if (cursor.moveToNext()) {
                track = cursorToTrack(cursor);
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return track;
    }

    /**
     * Gets all the tracks that are related to the given parent.
     *
     * @param context the calling thread that will want to search for the track
     * @param parentId the parent whose related track ids are looked up
     */
    public static ArrayList<Track> getTracksForParent(final Context context,
                                                      final String parentId) {

        final Set<String> ids = OfflineStorage.getRelatedIds(parentId);
        final ArrayList<Track> tracks = new ArrayList<>();

        // Ids with no row in the table are skipped, so the list can be shorter than the set.
        for (final String itemId : ids) {
            final Track track = getTrack(context, itemId);
            if (track != null) {
                tracks.add(track);
            }
        }
        return tracks;
    }

    /**
     * General search the tracks content provider for track content.
     * <p/>
     * <p>
     * This does not check local SD Card to see if it exists a priori to return all the tracks it
     * finds in this search.
     * </p>
     */
    public static List<Track> queryTracks(final Context context, final Uri uri, final String selection, final String[] selectionArgs, final String sortOrder, final Integer limit, final Integer offset) {

        final List<Track> items = new ArrayList<Track>();
        final ContentProviderClient cr = context.getContentResolver()
                .acquireContentProviderClient(uri);

        // The cast works only when the provider runs in this process; otherwise
        // getLocalContentProvider gives null.
        final OfflineTracksContentProvider cp = (OfflineTracksContentProvider) cr.getLocalContentProvider();
        // limit 10 with offset 20 gives "20, 10", which in SQLite means skip 20 and return 10.
        final String limitClause = buildLimitClause(limit, offset);

        final Cursor cursor = cp.queryExtended(uri, null, selection, selectionArgs, null, null, sortOrder, limitClause);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                final Track item = TrackQueueManager.cursorToTrack(cursor);
                items.add(item);
            }
            cursor.close();
        }
        cr.release();
        return items;
    }

    /**
     * Converts the various orders to an order by clause over the {@link TrackQueueSchema} columns.
     *
     * @param order the sort order
     * @return the order by clause, or null if there is none for the order
     */
    public static String toSortOrderSql(final SortOrder order) {
        String orderBy = null;
        if (order != null) {
            final StringBuffer sb = new StringBuffer();
            switch (order) {
                case DATE_ADDED:
                    sb.append(TrackQueueSchema.C_DATE_ADDED);
                    sb.append(" DESC");
                    break;
                case MOST_PLAYED:
                    // A smaller stack_order means the track was played more recently, so ASC puts
                    // the most recent first.
                    sb.append(TrackQueueSchema.C_STACK_ORDER);
                    sb.append(" ASC");
                    break;
                case LEAST_PLAYED:
                    sb.append(TrackQueueSchema.C_STACK_ORDER);
                    sb.append(" DESC");
                    break;
                case SHUFFLE:
                    sb.append(" RANDOM() ");
                    break;
                case TITLE:
                    sb.append(TrackQueueSchema.C_TITLE);
                    sb.append(" ASC");
                    break;
                // Any other order gives null, so no ORDER BY is applied.
                default:
                    return orderBy;
            }
            orderBy = sb.toString();
        }
        return orderBy;
    }

    public static boolean isOfflineFlagSet(final ContentValues values) {
        Boolean offlineFlag = values.getAsBoolean(TrackQueueSchema.C_OFFLINE);
        if (offlineFlag == null) {
            // A missing flag counts as set, which matches the column default of 1.
            offlineFlag = true;
        }
        return offlineFlag;
    }

    /**
     * Moves an already stored track to the top of the queue and closes the gap it left.
     */
    private static void moveTrackToTop(final Context context, final Uri uri, final Track track) {
        // The old order is read before the update, since afterwards the row would report 1.
        final int currentOrder = getStackOrder(context, track.getId());
        // Update to the top
        updateStackOrder(context, uri, track, 1);
        // Determine if we need to update, or if it would 'move'
        if (currentOrder > 0) {
            // Rows above the old place move down one, closing the gap. With old order 3 after the
            // shift, rows 4 and up become 3 and up.
            decrementStackOrders(context, uri, currentOrder); //decrement
        }
    }

    private static void updateStackOrder(final Context context, final Uri uri, final Track track, final int stackOrder) {
        final ContentValues values = new ContentValues();
        values.put(TrackQueueSchema.C_STACK_ORDER, stackOrder);
        final String trackId = track.getId();
        context.getContentResolver().update(uri, values, TrackQueueSchema.C_DAISY_ID + " = ?", new String[]{trackId});
    }

    /**
     * Copies the track from the temp folder and inserts it at the top of the queue. If the copy
     * fails, the stack orders above 1 are decremented again.
     */
    private static void cacheTrackToQueue(final Context context, final Uri uri, final Track track) {

        try {
            // dstLocation is ignored by copyTrackFile; the file always goes to the internal
            // directory.
            copyTrackFile(track, StorageLocation.TEMP, PreferencesStore.getStorageFolder());
            final ContentValues values = toQueueContentValues(track);
            // The new row has stack_order 1 and offline flag 0, so trimming deletes it rather than
            // keeping it.
            context.getContentResolver().insert(uri, values);
        } catch (IOException e) {
            Log.d(logTag, "Could not copy track from the Temp folder to the Offline folder");
            // Undoes the shift from enqueueRecentTrack; orders above 1 move back down, since no
            // row took the top place.
            decrementStackOrders(context, uri, 1);
        }

    }

    private static void incrementStackOrders(final Context context, final Uri uri) {
        final ContentProviderClient cr = context.getContentResolver()
                .acquireContentProviderClient(uri);
        final OfflineTracksContentProvider cp = (OfflineTracksContentProvider) cr.getLocalContentProvider();
        // Runs directly on the local provider instance, because the resolver has no call for this
        // update.
        cp.bumpStackOrder(uri);
        cr.release();
    }

    private static void decrementStackOrders(final Context context, final Uri uri, final int maxOrder) {
        final ContentProviderClient cr = context.getContentResolver()
                .acquireContentProviderClient(uri);

        final OfflineTracksContentProvider cp = (OfflineTracksContentProvider) cr.getLocalContentProvider();
        cp.decrementStackOrderAbove(uri, maxOrder);
        cr.release();
    }

    /**
     * Handles the remove calls for the offlineTracks that are hanging out in the system.
     * <p>
     * This method is responsible for having the track either have its stack order set to 0 so that it no longer is at the top of the
     * queue, or to purging it from the file store
     * </p>
     * <p>
     * Currently this does a full walk of the entries above the given order.
     * </p>
     */
    private static void removeStaleTracks(final Context context, final Uri uri, final int maxOrder) {
        // maxOrder is an int, so this clause is numeric.
        final String whereClause = TrackQueueSchema.C_STACK_ORDER + " > " + String.valueOf(maxOrder);
        final Cursor cursor = context.getContentResolver().query(uri, null, whereClause, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                final Track track = TrackQueueManager.cursorToTrack(cursor);
                final boolean isStored = isOfflineStored(cursor);
                // Offline-flagged rows stay in the table at order 0; other rows get their track
                // deleted from storage.
                if (isStored == true) {
                    //Have a stored track -- keep it, just remove it from the recents list
                    final String id = track.getId();
                    resetStackOrder(context, uri, id);
                } else {
                    //Have a track that should not be cached and is old, remove it
                    OfflineStorage.deleteTrack(track.getId());
                }

            }
            cursor.close();
        }
    }

    /**
     * Takes a single item, and moves it out of the recents list
     */
    private static void resetStackOrder(final Context context, final Uri uri, final String trackId) {
        final ContentValues values = new ContentValues();
        values.put(TrackQueueSchema.C_STACK_ORDER, 0);
        context.getContentResolver().update(uri, values, TrackQueueSchema.C_DAISY_ID + " = ? ", new String[]{trackId});
    }

    /*
     * Builds the limit clause ("offset, limit" or "limit") for the query of the content provider
     */
    private static String buildLimitClause(final Integer limit, final Integer offset) {
        String orderBy = null;
        if (limit != null) {
            final StringBuffer sb = new StringBuffer();
            if (offset != null) {
                sb.append(Integer.toString(offset));
                sb.append(", ");
                sb.append(Integer.toString(limit));
            } else {
                sb.append(Integer.toString(limit));
            }
            orderBy = sb.toString();
        }
        return orderBy;
    }

    ///// Block to access content that is in the track DB tables directly /////////
    
    private static int getStackOrderFrom(final Cursor cursor) {
        final int columnIndex = cursor.getColumnIndexOrThrow(TrackQueueSchema.C_STACK_ORDER);
        return cursor.getInt(columnIndex);
    }

    private static boolean isOfflineStored(final Cursor cursor) {
        final int columnIndex = cursor.getColumnIndexOrThrow(TrackQueueSchema.C_OFFLINE);
        // Any value other than 1, including NULL read as 0, counts as not stored.
        return cursor.getInt(columnIndex) == 1;
    }
    
    //Mapping functions from our upper level API to the lower level DB calls.
    public static ContentValues toContentValues(final Track track) {
        final ContentValues values = new ContentValues();
        values.put(TrackQueueSchema.C_DAISY_ID, track.getId());
        //C_TYPE
        if (track.getType() != null) {
            values.put(TrackQueueSchema.C_TYPE, track.getType().toString());
        }
        //C_Title
        values.put(TrackQueueSchema.C_TITLE, track.getTitle());
        //C_DURATION
        values.put(TrackQueueSchema.C_DURATION, track.getDuration());
        //C_ARTIST_DISPLAY_NAME
        values.put(TrackQueueSchema.C_ARTIST_DISPLAY_NAME, track.getArtistDisplayName());
        //C_IS_EXPLICIT
        values.put(TrackQueueSchema.C_IS_EXPLICIT, !track.isParentalAdvisory());
        //C_POPULARITY
        values.put(TrackQueueSchema.C_POPULARITY, track.getPopularity());
        //C_TRACK_POSITION
        values.put(TrackQueueSchema.C_TRACK_POSITION, track.getTrackPosition());
        //C_DISC_NUMBER
        values.put(TrackQueueSchema.C_DISC_NUMBER, track.getDiscNumber());
        //C_STREAMABLE
        values.put(TrackQueueSchema.C_STREAMABLE, track.isStreamable());
        //C_IS_PLAYING
        values.put(TrackQueueSchema.C_PLAYING, track.isPlaying());
        //C_PARENT_ID
        values.put(TrackQueueSchema.C_PARENT_ID, track.getParentContainerId());
        //C_DATE_ADDED
        values.put(TrackQueueSchema.C_DATE_ADDED, track.getAddedAt());
        //Album name
        if (!TextUtils.isEmpty(track.getAlbumName())) {
            values.put(TrackQueueSchema.C_ALBUM_NAME, track.getAlbumName());
        }

        //C_IMAGE_URL
        String url = "";
        try {
            // Any exception from getImageUrl leaves the column as the empty string.
            url = track.getImageUrl();
        } catch (Exception ex) {
            //don't care about the exception here. just leaving to ''
        }
        values.put(TrackQueueSchema.C_IMAGE_URL, url);

        //C_SIDE_EFFECT
        values.put(TrackQueueSchema.C_SIDE_EFFECT, track.hasDeleteSideEffect());

        //Adds the storage type for the track proper now
        values.put(TrackQueueSchema.C_STORAGE_TYPE, track.getStorageType().ordinal());

        if (track.getMetaData() != null) {
            putMetadata(values, track.getMetaData());
        }
        return values;
    }

   private static ContentValues toQueueContentValues(final Track track) {
        final ContentValues values = toContentValues(track);
        // A track added through the recents list starts with the offline flag cleared and order 1,
        // at the top of the queue.
        values.put(TrackQueueSchema.C_OFFLINE, false);
        values.put(TrackQueueSchema.C_STACK_ORDER, 1);
        return values;
    }
    
    public static ContentValues metadataToContentValues(final PlaybackMetadata buffy) {
        final ContentValues values = new ContentValues();
        //location
        values.put(TrackQueueSchema.C_LOCATION, buffy.getLocation());
        //resource
        values.put(TrackQueueSchema.C_RESOURCE, buffy.getResource());
        //C_CODEC
        values.put(TrackQueueSchema.C_CODEC, buffy.getCodec());
        //C_BITRATE
        values.put(TrackQueueSchema.C_BITRATE, buffy.getBitrate());
        //C_SUCCESS
        values.put(TrackQueueSchema.C_SUCCESS, buffy.isSuccess());
        //C_FINISHED_DOWNLOAD
        values.put(TrackQueueSchema.C_FINISHED_DOWNLOADING, buffy.isFinishedDownloading());
        //c_CACHED_SIZE
        values.put(TrackQueueSchema.C_CACHED_SIZE, buffy.getCachedFileSize());
        //C_DATE_ADDED_TO_FS
        values.put(TrackQueueSchema.C_DATE_ADDED_TO_FS, buffy.getDateSavedToLocalFilesystem());
        return values;
    }

    
    public static ContentValues putMetadata(final ContentValues values, final PlaybackMetadata buffy) {
        final ContentValues metadataValues = metadataToContentValues(buffy);
        values.putAll(metadataValues);
        return values;
    }
    
    public static Track cursorToTrack(final Cursor cursor) {
        Track track = new Track();
        
        //C_DAISY_ID
        String daisyId = cursor.getString(cursor.getColumnIndexOrThrow(TrackQueueSchema.C_DAISY_ID));
        track.setId(daisyId);
        // The type is always set to TRACK; the stored track_type column is not read back.
        track.setType(DaisyTypeWithId.TRACK);
        //C_TITLE
        track.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(TrackQueueSchema.C_TITLE)));
        //C_DURATION
        track.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(TrackQueueSchema.C_DURATION)));
        //C_ARTIST_DISPLAY_NAME
        track.setArtistDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(TrackQueueSchema.C_ARTIST_DISPLAY_NAME)));
        //C_IS_Explicit
        track.setIsParentalAdvisory(cursor.getInt(cursor.getColumnIndexOrThrow(TrackQueueSchema.C_IS_EXPLICIT)) == 0);
        //C_POPULARITY
        track.setPopularity(cursor.getFloat(cursor.getColumnIndexOrThrow(TrackQueueSchema.C_POPULARITY)));
        //C_TRACK_POSITION
        track.setTrackPosition(cursor.getInt(cursor.getColumnIndexOrThrow(TrackQueueSchema.C_TRACK_POSITION)));
        //C_DISC_NUMBER
        track.setDiscNumber(cursor.getInt(cursor.getColumnIndexOrThrow(TrackQueueSchema.C_DISC_NUMBER)));
        //C_STREAMABLE
        track.setStreamable(true);
        //C_PLAYING
        track.setPlaying(cursor.getInt(cursor.getColumnIndexOrThrow(TrackQueueSchema.C_PLAYING)) != 0);
        //PARENTID
        track.setParentContainerId(cursor.getString(cursor.getColumnIndexOrThrow(TrackQueueSchema.C_PARENT_ID)));
        //C_DATE_ADDED
        track.setAddedAt(cursor.getLong(cursor.getColumnIndexOrThrow(TrackQueueSchema.C_DATE_ADDED)));
        //C_IMAGE_URL
        track.setImageUrl(cursor.getString(cursor.getColumnIndexOrThrow(TrackQueueSchema.C_IMAGE_URL)));
        //C_TRACK_SIDE_EFFECT
        track.setDeleteSideEffect(cursor.getInt(cursor.getColumnIndexOrThrow(TrackQueueSchema.C_SIDE_EFFECT)) != 0);

        //### Metadata for the tracks
        PlaybackMetadata metaData = new PlaybackMetadata();
        //C_LOCATION
        metaData.setLocation(cursor.getString(cursor.getColumnIndexOrThrow(TrackQueueSchema.C_LOCATION)));
        // C_RESOURCE
        metaData.setResource(cursor.getString(cursor.getColumnIndexOrThrow(TrackQueueSchema.C_RESOURCE)));
        //C_CODEC
        metaData.setCodec(cursor.getString(cursor.getColumnIndexOrThrow(TrackQueueSchema.C_CODEC)));
        //C_BITRATE
        metaData.setBitrate(cursor.getInt(cursor.getColumnIndexOrThrow(TrackQueueSchema.C_BITRATE)));
        //C_SUCCESS
        metaData.setSuccess(cursor.getInt(cursor.getColumnIndexOrThrow(TrackQueueSchema.C_SUCCESS)) != 0);
        //C_FINISHED_DOWNLOADING
        metaData.setFinishedDownloading(cursor.getInt(cursor.getColumnIndexOrThrow(TrackQueueSchema.C_FINISHED_DOWNLOADING)) != 0);
        //C_CACHED_SIZE
        metaData.setCachedFileSize(cursor.getLong(cursor.getColumnIndexOrThrow(TrackQueueSchema.C_CACHED_SIZE)));
        //C_DATE_SAVED
        metaData.setDateSavedToLocalFilesystem(cursor.getLong(cursor.getColumnIndexOrThrow(TrackQueueSchema.C_DATE_ADDED_TO_FS)));
        track.setMetaData(metaData);

        // The album name is set only when the column is not NULL, since toContentValues skips
        // empty names.
        if (!cursor.isNull(cursor.getColumnIndexOrThrow(TrackQueueSchema.C_ALBUM_NAME))) {
            track.setAlbumName(cursor.getString(cursor.getColumnIndexOrThrow(TrackQueueSchema.C_ALBUM_NAME)));
        }
        
        // The storage type is looked up without throwing, so projections that leave out this
        // column fall back to MUSIC.
        if (cursor.getColumnIndex(TrackQueueSchema.C_STORAGE_TYPE) != -1) {
            track.setStorageType(Track.StorageType.values()[cursor.getInt(cursor.getColumnIndexOrThrow(TrackQueueSchema.C_STORAGE_TYPE))]);
        } else {
            // No storage type column in the result, default to music
            track.setStorageType(Track.StorageType.MUSIC);
        }
        
      return track;
    }
}
