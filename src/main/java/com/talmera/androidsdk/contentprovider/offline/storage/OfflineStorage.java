/*
 * Keeps offline tracks in step across two content-provider tables and the files on disk. One table
 * holds relation rows that pair a daisy_id (parent) with a related_id (child); the other is the
 * track queue. cacheRelatedTrack drops one parent link, cleans up parents left without children,
 * deletes their queue rows, then sets the track's storage type from the prefixes of its remaining
 * parents, or releases it when none are left. The directory helpers map each StorageLocation to a
 * folder, and the SD card folder's path is remembered in preferences between launches.
 */
package com.talmera.androidsdk.contentprovider.offline.storage;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.talmera.androidsdk.ResourceIds;
import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.contentprovider.offline.images.ImageStore;
import com.talmera.androidsdk.contentprovider.offline.queue.OfflineQueueUris;
import com.talmera.androidsdk.contentprovider.offline.relationship.RelationshipQueueUris;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueManager;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OfflineStorage {

    /**
     * Package-private so MusicFolder can log under the same tag.
     */
    static final String TAG = OfflineStorage.class.getSimpleName();

    /**
     * Relation table: each row links a daisy_id parent to a related_id child.
     */
    private static final Uri relationsUri = RelationshipQueueUris.QUEUE_URI;

    /**
     * Track queue table; deleteTrackRecord and deleteAllTracks remove rows here by daisy_id.
     */
    private static final Uri tracksUri = OfflineQueueUris.queueUri;

    /**
     * Bitrate strings, ordered from highest to lowest.
     */
    public static final String[] BITRATES = new String[]{"320", "256", "192", "160", "128"};

    /**
     * Relations must be updated first, because updateStorageType reads the parent set that
     * updateRelations leaves behind.
     */
    public static final int cacheRelatedTrack(final String daisyId, final String relatedId) throws IOException {
        // Update relations, then the track's storage type
        updateRelations(daisyId, relatedId);
        updateStorageType(daisyId);
        // The result is 0 whatever the relation and storage steps did.
        return 0;
    }

    /**
     * Example: track t1 has parents {pl1, al1} and relatedId is pl1. The row (pl1, t1) is deleted.
     * If pl1 then has no children, its own rows as a child are deleted, and pl1 is queued for
     * record removal when that deletes at least one row. The parent set becomes {al1}, which
     * leaves no single "ar" parent to handle.
     */
    private static void updateRelations(final String daisyId, final String relatedId) throws IOException {
        final Set<String> previousParents = getParentIds(daisyId);
        for (String id:previousParents) {
            if (id.equals(relatedId)) {
                // Arguments are (parent, child), so this removes only the link from relatedId to
                // this track.
                deleteRelation(id, daisyId);
            }
        }
        // Remove the relations for each track (if necessary)
        final Set<String> missingRelated = new HashSet<String>();
        for (String id : previousParents) {
            // Returns how many rows listed id as a child, or 0 when id still has children of its
            // own.
            final int rows = removeIfUnreferenced(id);
            // Ids starting with "ar" are never queued here, even when their rows were removed.
            if ((rows > 0) && (!id.startsWith("ar"))) {
                missingRelated.add(id);
            }
        }
        final Set<String> parents =  getParentIds(daisyId);
        // A lone remaining parent with the "ar" prefix is also unlinked, which leaves the track
        // with no parents.
        if (parents.size() == 1) {
            for (String s:parents) {
                if (s.startsWith("ar")) {
                    deleteRelation(s, daisyId);
                    missingRelated.add(s);
                }
            }
        }
        // Only ids with no rows as a parent lose their queue record and images.
        cacheMissingTracks(missingRelated);
    }

    /**
     * Reads the parents after updateRelations has run, so the removed link no longer counts.
     */
    private static void updateStorageType(final String daisyId) {
        final Set<String> parents = getParentIds(daisyId);
        if (parents.size() == 0) {
            // A track with no parents left is released: deleted or just marked not offline,
            // depending on its stack order.
            releaseTrack(daisyId);
            return;
        }

        boolean hasAlbum = false;
        boolean hasPlaylist = false;

        for (String id : parents) {
            if (id.startsWith("al")) {
                hasAlbum = true;
            }
            if (id.startsWith("pl")) {
                hasPlaylist = true;
            }
            // In both an album and a playlist: the storage type is left unchanged
            if (hasAlbum && hasPlaylist) {
                // Returning early keeps whatever storage type is already stored.
                return;
            }
        }
        final Application app = ApplicationHolder.getApplication();
        // With only "al" parents the type is MUSIC, with only "pl" parents it is PLAYLIST, and
        // with neither prefix nothing is written.
        if (hasAlbum) {
            TrackQueueManager.setStorageType(app, daisyId, Track.StorageType.MUSIC);
        } else if (hasPlaylist) {
            TrackQueueManager.setStorageType(app, daisyId, Track.StorageType.PLAYLIST);
        }
    }

    /**
     * Returns the number of queue rows removed by TrackQueueManager.removeTracks.
     */
    public static final int deleteTrack(final String daisyId) {

        final Application app = ApplicationHolder.getApplication();
        // Remove the track file and image files
        try {
            // Deletes the track's file from the storage folder chosen in preferences.
            downloadTrackFile(daisyId);
            ImageStore.deleteFiles(ImageStore.getAllImagePaths(daisyId));
        } catch (final Throwable err) {
            // Any Throwable from file or image deletion is swallowed, so the queue row is removed
            // on both paths.
            return TrackQueueManager.removeTracks(app, new String[] {daisyId});
        }

        // Remove the track
        return TrackQueueManager.removeTracks(app, new String[] {daisyId});
    }

    /**
     * Returns the rows removed by deleteTrack when the stack order is 0, otherwise 1 for the flag
     * update.
     */
    public static int releaseTrack(final String daisyId) {
        int rows = 0;

        final Application app = ApplicationHolder.getApplication();

        final int order = TrackQueueManager.getStackOrder(app, daisyId);

        // Delete the track if its stack order is 0, else only clear its offline flag
        if (order == 0) {
            rows = deleteTrack(daisyId);
        } else {
            TrackQueueManager.setOfflineFlag(app, daisyId, false);
            ++rows;
        }
        return rows;
    }

    /**
     * Looks up the parents of a track: rows whose related_id matches, returning their daisy_id
     * values. A null cursor gives an empty set.
     */
    public static final Set<String> getParentIds(final String relatedId) {
        final Context ctx = ApplicationHolder.getApplication();
        final String[] projection = null;
        final String whereClause = "related_id = ? ";
        final String[] args = {relatedId};
        final Cursor c = ctx.getContentResolver().query(relationsUri, projection, whereClause, args, null);

        final Set<String> parents = new HashSet<String>();
        if (c != null) {
            while (c.moveToNext()) {
                try {
                    // A missing column is logged and skipped row by row, where the other lookups
                    // let getColumnIndexOrThrow throw.
                    parents.add(c.getString(c.getColumnIndexOrThrow("daisy_id")));
                }
                catch (final IllegalArgumentException err) {
                    Log.w(TAG, Log.getStackTraceString(err));
                }
            }
            c.close();
        }
        return parents;
    }

    /**
     * Looks up the children of a parent: rows whose daisy_id matches, returning their related_id
     * values as a set without duplicates.
     */
    public static final Set<String> getRelatedIds(final String daisyId) {
        final Context ctx = ApplicationHolder.getApplication();
        final String[] projection = null;
        final String whereClause = "daisy_id = ? ";
        final String[] args = {daisyId};
        final Cursor c = ctx.getContentResolver().query(relationsUri, projection, whereClause, args, null);

        final Set<String> parents = new HashSet<String>();
        if (c != null) {
            while (c.moveToNext()) {
                parents.add(c.getString(c.getColumnIndexOrThrow("related_id")));
            }
            c.close();
        }
        return parents;
    }

    public static final Set<String> getRelatedIdsWhere(final String daisyId, final String prefix) {
        final Context ctx = ApplicationHolder.getApplication();
        final String[] projection = null;
        final String whereClause = buildLikeQuery();
        // The prefix becomes a LIKE pattern, for example "al" becomes "al%"; any % or _ inside the
        // prefix also acts as a wildcard.
        final String[] args = {daisyId, prefix + "%"};
        final Cursor c = ctx.getContentResolver().query(relationsUri, projection, whereClause, args, null);

        final Set<String> parents = new HashSet<String>();
        if (c != null) {
            while (c.moveToNext()) {
                parents.add(c.getString(c.getColumnIndexOrThrow("related_id")));
            }
            c.close();
        }
        return parents;
    }

    /**
     * Counts a parent's child rows with Cursor.getCount, and gives 0 when the cursor is null.
     */
    public static final int countRelated(final String daisyId) {
        final Context ctx = ApplicationHolder.getApplication();
        final String[] projection = null;
        final String whereClause = "daisy_id = ? ";
        final String[] args = {daisyId};
        final Cursor c = ctx.getContentResolver().query(relationsUri, projection, whereClause, args, null);

        int count = 0;
        if (c != null) {
            count = c.getCount();
            c.close();
        }
        return count;
    }

    // The LIKE pattern is passed as a selection argument
    private static final String buildLikeQuery() {
        // Builds "daisy_id = ?  AND related_id LIKE ?", so the two arguments are bound in that
        // order.
        return new StringBuffer().append("daisy_id")
                .append(" = ? ")
                .append(" AND ")
                .append("related_id")
                .append(" LIKE ?").toString();
    }

    /**
     * Returns the number of deleted rows, 0 when the pair has no row.
     */
    public static final int deleteRelation(final String daisyId, final String relatedId) {
        final Context ctx = ApplicationHolder.getApplication();
        final String whereClause = "daisy_id" + " = ? "
                + " AND "
                + "related_id" + " = ? ";
        final String[] args = {daisyId, relatedId};
        return ctx.getContentResolver().delete(relationsUri, whereClause, args);
    }

    /**
     * Removes every row in which the id appears as a child.
     */
    public static final int deleteRelationsFor(final String relatedId) {
        final Context ctx = ApplicationHolder.getApplication();
        final String whereClause = "related_id = ? ";
        final String[] args = {relatedId};
        return ctx.getContentResolver().delete(relationsUri, whereClause, args);
    }

    /**
     * Deletes the id's own links as a child only when it has no children, and returns the number
     * of rows deleted, or 0 otherwise.
     */
    public static final int removeIfUnreferenced(final String daisyId) {
        final Set<String> relateds = getRelatedIds(daisyId);
        return (relateds == null || relateds.isEmpty()) ? deleteRelationsFor(daisyId) : 0;
    }

    /**
     * A null set is ignored. An id whose query returns no cursor or no rows as a parent has its
     * images and queue row deleted.
     */
    public static final void cacheMissingTracks(final Set<String> toCache) throws IOException {
        if (toCache == null) {
            return;
        }
        final Context ctx = ApplicationHolder.getApplication();
        for (String id:toCache) {
            final String whereClause = "daisy_id = ? ";
            final String[] args = {id};
            final Cursor c = ctx.getContentResolver().query(relationsUri, null, whereClause, args, null);
            if (c == null || !c.moveToFirst()) {
                deleteTrackRecord(id);
            } else {
                c.close();
            }
        }
    }

    /**
     * Same query as getRelatedIds, but keeps duplicates and the cursor's order.
     */
    public static final List<String> getRelatedList(final String daisyId) {
        final Context ctx = ApplicationHolder.getApplication();
        final String[] projection = null;
        final String whereClause = "daisy_id = ? ";
        final String[] args = {daisyId};
        final Cursor c = ctx.getContentResolver().query(relationsUri, projection, whereClause, args, null);

        final List<String> related = new ArrayList<String>();
        if (c != null) {
            while (c.moveToNext()) {
                related.add(c.getString(c.getColumnIndexOrThrow("related_id")));
            }
            c.close();
        }
        return related;
    }

    /**
     * Images are deleted before the queue row; an IOException from ImageStore stops before the row
     * is removed.
     */
    public static final int deleteTrackRecord(final String daisyId) throws IOException {
        // Remove the track
        final Context ctx = ApplicationHolder.getApplication();
        final String whereClause = "daisy_id = ? ";
        final String[] args = {daisyId};

        // Remove images
        ImageStore.deleteFiles(ImageStore.getAllImagePaths(daisyId));

        // delete from the db
        return ctx.getContentResolver().delete(tracksUri, whereClause, args);
    }

    /**
     * Null selection deletes every relation row; the caller supplies the context.
     */
    public static final int deleteAllRelations(final Context ctx) {
        return ctx.getContentResolver().delete(relationsUri, null, null);
    }

    public static final int deleteAllTracks(final Context ctx) {
        return ctx.getContentResolver().delete(tracksUri, null, null);
    }

    /**
     * Despite the name, this looks up the track and deletes its file from the preferred storage
     * folder; a track the queue cannot find is only logged.
     */
    static final void downloadTrackFile(final String daisyId) throws IOException {
        final Track track = TrackQueueManager.getTrack(ApplicationHolder.getApplication(), daisyId);
        if (track != null) {
            deleteTrackFile(track, PreferencesStore.getStorageFolder());
        } else {
            Log.e(TAG, "Track from the Offline helper class is returning null.");
        }

    }

    // Delete the file from the device
    public static boolean deleteTrackFile(final Track track, final StorageLocation storageLocation) throws IOException {

        // Returns false when no matching file exists in the location.
        boolean deleted = false;
        final File trackFile = findTrackFile(track, storageLocation);
        if (trackFile != null && trackFile.exists()) {
            trackFile.delete();
            deleted = true;
        }

        return deleted;
    }

    // Find the track's file in the given location
    public static File findTrackFile(final Track track, final StorageLocation location) throws IOException {
        File localFile = null;

        final File dir = getDirectoryFor(location);
        if (dir != null) {
            final TrackFileFilter tff = new TrackFileFilter(track);

            // The filter matches the track id alone or followed by "." and an extension, so "t1"
            // and "t1.mp3" both match.
            final File[] found = dir.listFiles(tff);
            if (found != null && found.length != 0) {
                for (File f:found) {
                    // When several files match, the last one in listFiles order is kept, and that
                    // order is not specified.
                    localFile = f.getAbsoluteFile();
                }
                // make the file readable by everyone
                localFile.setReadable(true, false);
            }
        }
        return localFile;
    }

    /**
     * Appends the extension after a dot, so "t1" with "mp3" gives "t1.mp3"; a null extension adds
     * no suffix.
     */
    public static String createTrackFile(final String filename, final String extension, final StorageLocation location) throws IOException {
        String destName = filename;
        if (extension != null) {
            destName += "." + extension;
        }

        final File dir = getDirectoryFor(location);
        // A missing SD card folder fails early with FileNotFoundException, but only when the
        // preferred folder is the SD card.
        if (PreferencesStore.getStorageFolder() == StorageLocation.OFFLINE_SDCARD && dir == null) {
            String msg = "Unable to create a file for saving, error with read/write ability at " + StorageLocation.OFFLINE_SDCARD.label + ". Possibly external storage is not available at this point.";
            Log.e(TAG, msg);
            throw new FileNotFoundException(msg);
        }

        // An existing file with that name is reused as is rather than recreated.
        final File outputFile = createFileIn(dir, destName);
        if (outputFile != null) {
            return outputFile.getAbsolutePath();
        } else {
            String msg = "Unable to create a file for saving, error with read/write ability at " + dir.getAbsolutePath() + ". Check the logs for more info.";
            Log.e(TAG, msg);
            throw new FileNotFoundException(msg);
        }
    }

    private static File createFileIn(final File dir, final String filename) throws IOException {
        final File f = new File(dir, filename);
        if (!f.exists()) {
            f.createNewFile();
        }
        return f;
    }

    /**
     * A null location makes the enum switch throw NullPointerException.
     */
    public static File getDirectoryFor(final StorageLocation location) throws IOException {
        final File dir;
        switch (location) {
            case TEMP: dir = getTempDirectory(); break;
            case OFFLINE_INTERNAL: dir = getInternalDirectory(); break;
            case OFFLINE_SDCARD: dir = getSdCardDirectory(); break;
            // Unreachable with the three current constants; a new constant must get its own case.
            default: throw new RuntimeException ("Other enum value then possible.");
        }

        return dir;
    }

    /**
     * getMusicDirectory returns the app's external Music directory for both calls, so that
     * directory is the result.
     */
    public static File getTempDirectory() throws IOException {
        final Context ctx = ApplicationHolder.getApplication();

        final String downloadCatalog = ctx.getString(ResourceIds.file_catalog_name);
        final File dir = getMusicDirectory(downloadCatalog, false, ctx);

        final String fullTrackCatalog = ctx.getString(ResourceIds.full_track_file_catalog_name);
        final File fullTrackDir = getMusicDirectory(fullTrackCatalog, false, ctx);

        return fullTrackDir;
    }

    /**
     * Returns null when external storage is not mounted or the folder cannot be created.
     */
    public static File getInternalDirectory() {
        File dir = null;

        final Context ctx = ApplicationHolder.getApplication();
        final String offlineFilesCatalog = ctx.getString(ResourceIds.offline_download_folder);
        if (!isExternalStorageMounted()) {
            Log.e(TAG, "The device external storage is not writeable.");
        } else {
            // app-specific external storage, removed on uninstall
            dir = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), offlineFilesCatalog);
            if (!dir.exists() && !dir.mkdirs()) {
                Log.e(TAG, "Directory not created for offline mode");
                dir = null;
            }
        }
        return dir;
    }

    @SuppressLint("NewApi")
    public static MusicFolder getSdCardDirectory() {
        final String sdcardPath = PreferencesStore.getExternalSdcardPath();
        if (sdcardPath == null) {
            return findSdCardDirectory();
        } else {
            // The saved path ends in "TalmeRa", so this MusicFolder records its lastModified time
            // in preferences.
            final MusicFolder externalDir = new MusicFolder(sdcardPath);
            if (!externalDir.exists()) {
                return findSdCardDirectory();
            } else {
                Log.e(TAG, "SD Card location : " + externalDir.getAbsolutePath());
                return externalDir;
            }
        }
    }

    private static MusicFolder findSdCardDirectory() {
        File sdcardPath = null;
        MusicFolder externalDir = null;
        // Index 0 is the primary storage, so a second entry means a removable volume is present.
        final File[] sdCards = ContextCompat.getExternalFilesDirs(ApplicationHolder.getApplication(), null);
        if (sdCards.length < 2) {
            // no second storage listed: try SECONDARY_STORAGE, then /proc/mounts
            sdcardPath = getSecondaryStorage();
            if (sdcardPath == null) {
                sdcardPath = scanMountsForSdCard();
            }
        } else { // second sdcard
            // An entry can be null when that volume is unavailable, which falls through to the
            // NULL log below.
            sdcardPath = sdCards[1];
        }

        if (sdcardPath == null) {
            Log.e(TAG, "SD Card location : NULL");
        } else {
            Log.e(TAG, "SD Card location : " + sdcardPath.getAbsolutePath());
            // The two-argument constructor can clear an existing folder that looks like a first
            // install before it is used.
            externalDir = new MusicFolder(sdcardPath, "TalmeRa");
            if (!externalDir.exists()) {
                externalDir.mkdirs();
            }
            // A .nomedia file tells the Android media scanner to skip the folder, so downloaded
            // tracks stay out of media libraries.
            final MusicFolder nomedia = new MusicFolder(externalDir, ".nomedia");
            if (!nomedia.exists()) {
                try {
                    nomedia.createNewFile();
                } catch (IOException e) {
                    Log.e(TAG, "Error creating the .nomedia file " + e.toString());
                }
            }

            // store secondary path for next app launch
            PreferencesStore.setExternalSdcardPath(externalDir.getAbsolutePath());
        }
        return externalDir;
    }

    // gets the secondary storage path from the SECONDARY_STORAGE environment variable
    public static MusicFolder getSecondaryStorage() {
        // The variable is accepted only when it names an existing, writable directory; otherwise
        // null.
        final String external = System.getenv("SECONDARY_STORAGE");
        if (external != null) {
            MusicFolder file = new MusicFolder(external);
            if (file.exists() && file.isDirectory() && file.canWrite())
                return file;
        }
        return null;
    }

    // get the sd card existence through the /proc/mounts file
    private static File scanMountsForSdCard() {
        FileReader fileReader;
        BufferedReader bufferedReader;
        File sdcardPath = null;
        try {
            fileReader = new FileReader("/proc/mounts");
            bufferedReader = new BufferedReader(fileReader);
            while (true) {
                final String line = bufferedReader.readLine();
                if (line == null)
                    break;
                if (line.contains("ext") == true) {
                    final String[] pathsPerLine = line.split(" ");
                    if (pathsPerLine != null && pathsPerLine.length > 1) {
                        if (pathsPerLine[1].contains("ext")) {
                            final MusicFolder path = new MusicFolder(pathsPerLine[1]);
                            // Unusable candidates are skipped so later lines are still checked.
                            if (!path.exists() || !path.isDirectory() || !path.canWrite()) continue;
                            sdcardPath = path;
                            Log.e(TAG, "SD Card location : " + pathsPerLine[1]);
                            break;
                        }
                    }
                }
            }
            bufferedReader.close();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "getExternalSDCardMountPoint: FileNotFoundException " + e.toString());
        } catch (IOException e) {
            Log.e(TAG, "getExternalSDCardMountPoint: IOException " + e.toString());
        }
        return sdcardPath;
    }

    public static boolean isExternalStorageMounted() {
        // Compares to MEDIA_MOUNTED only, so a read-only mount counts as not mounted.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Throws IOException when the app's external Music directory is unavailable, and creates it
     * with mkdir when absent.
     */
    public static File getMusicDirectory(final String downloadCatalog, final boolean secureStorage, final Context ctx) throws IOException {
        final Application app = ApplicationHolder.getApplication();
        final File rootDirectory = app.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (rootDirectory == null) {
            throw new IOException("Directory is null, possibly storage not available!");
        }
        if (!rootDirectory.exists()) {
            rootDirectory.mkdir();
        }
        return rootDirectory;
    }

    /**
     * True when an SD card folder resolves; an IOException is printed and gives false.
     */
    public static boolean isSdCardAvailable() {
        try {
            final File file = OfflineStorage.getDirectoryFor(StorageLocation.OFFLINE_SDCARD);
            if (file != null) {
                return true;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return false;
    }


}
