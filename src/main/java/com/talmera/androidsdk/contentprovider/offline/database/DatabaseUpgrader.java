/*
 * Runs one-time data migrations for the daisy database after first opening and closing three older
 * helper databases. Each step fetches the shared helper's writable database, which may first run
 * onCreate or onUpgrade. It then runs one migration on it and closes it, and the next step's
 * getWritableDatabase opens it again. The overall result follows the storage type migration, since
 * the queue refresh step always reports true.
 */
package com.talmera.androidsdk.contentprovider.offline.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talmera.androidsdk.contentprovider.offline.queue.OfflineQueueUpgrader;
import com.talmera.androidsdk.contentprovider.offline.tracks.StorageTypeMigration;

public class DatabaseUpgrader {

    private static final String TAG = DatabaseUpgrader.class.getSimpleName();

    /**
     * Opens and closes the older databases, then runs the upgrades.
     * @param context android context
     * @return true if successful
     */
    public synchronized static boolean runUpgrades(Context context){
        Log.i(TAG, "initUpgradeQueries");
        //Open and close the older databases first
        closePlaylistDatabase(context);
        closeFavoritesDatabase(context);
        closeLegacyDatabase(context);

        boolean isSuccess = initTracksTable(context);
        // initResponse8Upgrade is called before the && test reads isSuccess, so the queue refresh
        // runs even when the tracks migration failed.
        isSuccess = initResponse8Upgrade(context) && isSuccess;

        return isSuccess;
    }

    private static boolean initTracksTable(final Context context) {
        Log.i(TAG, "initTable4Upgrade");
        SQLiteDatabase writableDatabase = DaisyDatabaseHelper.getInstance(context)
                .getWritableDatabase();
        final boolean migrate = new StorageTypeMigration(writableDatabase).migrate();
        writableDatabase.close();
        return migrate;
    }

    private static boolean initResponse8Upgrade(final Context context) {
        Log.i(TAG, "initResponse8Upgrade");
        SQLiteDatabase writableDatabase = DaisyDatabaseHelper.getInstance(context).getWritableDatabase();
        // Any result of refreshAll is ignored, and this step returns true unless it throws.
        new OfflineQueueUpgrader(writableDatabase).refreshAll();
        writableDatabase.close();

        return true;
    }

    // Opening an older database runs its helper's upgrade, which moves its rows into the offline
    // content provider.
    private static void closeLegacyDatabase(final Context context) {
        new com.talmera.androidsdk.contentprovider.offline.storage.JsonQueueDbHelper(context).getWritableDatabase().close();
    }
    private static void closeFavoritesDatabase(final Context context) {
        new com.talmera.androidsdk.contentprovider.offline.storage.RelationshipDbHelper(context).getWritableDatabase().close();
    }
    private static void closePlaylistDatabase(final Context context) {
        new com.talmera.androidsdk.contentprovider.offline.trackgroup.TrackGroupDatabaseHelper(context).getWritableDatabase().close();
    }
}
