/*
 * Decides whether a database upgrade should run and hands the work to an UpgradeTask on a new
 * thread. It compares the writable database's SQLite version with the last version recorded in
 * AppPreferences. UpgradeTask updates that record only on success and sets the shared upgrading
 * flag while it runs.
 */
package com.talmera.android.client.common.util;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.androidsdk.contentprovider.offline.database.DaisyDatabaseHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public class DatabaseUpgrader {

  public static AtomicBoolean upgrading = new AtomicBoolean(false);
  final static String TAG = DatabaseUpgrader.class.getSimpleName();

  /**
   * Starts upgrading the database on a background thread when its version is at most 8
   * and newer than the last upgraded version. Returns whether an upgrade was started.
   */
  public synchronized static boolean startUpgrade(final Application application, final boolean resetInfo) {
    boolean didUpgrade = false;
    final DaisyDatabaseHelper databaseHelper = DaisyDatabaseHelper.getInstance(application);
    final SQLiteDatabase db = databaseHelper.getWritableDatabase();
    final int currentDbVersion = db.getVersion();
    final int lastUpgradedDBVersion = AppPreferences.getLastUpgradedDbVersion();

    // For example, version 7 with 6 recorded starts a task, version 7 with 7 recorded does not,
    // and version 9 never does.
    if(currentDbVersion <= 8 && currentDbVersion > lastUpgradedDBVersion) {
      // When resetInfo is set, offline mode is turned off and the session refreshed before the
      // upgrade thread starts.
      if(resetInfo) {
        AppPreferences.setOfflineMode( false );
        BeatsApplication.getInstance().refreshSession();
      }

      final Runnable upgradeTask = new UpgradeTask(application, currentDbVersion);
      new Thread(upgradeTask).start();
      didUpgrade = true;
    }

    return didUpgrade;
  }
}
