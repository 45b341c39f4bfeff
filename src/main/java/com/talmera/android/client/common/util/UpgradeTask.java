/*
 * Runs the SDK database upgrades, skipping the run when the shared upgrading flag is already set.
 * Only when runUpgrades reports success does it store the given version in AppPreferences as the
 * last upgraded one.
 */
package com.talmera.android.client.common.util;

import android.app.Application;
import android.util.Log;

import com.talmera.android.client.common.model.AppPreferences;

final class UpgradeTask implements Runnable {
  final Application application;
  final int version;
  UpgradeTask(final Application application, int version) {
    this.application = application;
    this.version = version;
  }
  @Override
  public void run() {
    if (!DatabaseUpgrader.upgrading.get()) {
      DatabaseUpgrader.upgrading.set(true);
      final boolean success = com.talmera.androidsdk.contentprovider.offline.database.DatabaseUpgrader
          .runUpgrades(application);
      if(success) {
        Log.v(DatabaseUpgrader.TAG, "Upgrade successful");
        AppPreferences.setLastUpgradedDbVersion(version);
      }
      // Cleared after a failed result as well, so a later task can try again.
      DatabaseUpgrader.upgrading.set(false);
    }
  }
}
