/*
 * Clears all offline data in a fixed order when run as a RoboSpice request: the image cache, the
 * track queue, the stored track and relation rows, and then the storage folder on disk. The result
 * is always true, and a failure surfaces as an IOException rather than as false.
 */
package com.talmera.androidsdk.toolbox.core.offline;

import android.content.Context;

import com.talmera.androidsdk.contentprovider.offline.images.ImageStore;
import com.talmera.androidsdk.contentprovider.offline.storage.OfflineStorage;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueManager;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.octo.android.robospice.request.SpiceRequest;

import java.io.File;
import java.io.IOException;

public class OfflineCacheClearRequest extends SpiceRequest<Boolean> {
  private final Context context;

  public OfflineCacheClearRequest(final Context context) {
    super(Boolean.class);
    this.context = context;
  }

  public Boolean clearOfflineData() throws IOException {
    //1. clear image cache
    ImageStore.clearImageCache();

    //2. Clear the Track Queue Manager
    TrackQueueManager.clearQueue(context);

    //3. Clear the Offline Storage Database
    OfflineStorage.deleteAllTracks(context);
    OfflineStorage.deleteAllRelations(context);

    //4. Clear the Sync Directory
    final File beatsDir = OfflineStorage.getDirectoryFor(PreferencesStore.getStorageFolder());
    // Commons IO deleteDirectory removes the folder and its contents, and returns quietly when the
    // folder does not exist.
    org.apache.commons.io.FileUtils.deleteDirectory(beatsDir);
    return true;
  }

  @Override
  public Boolean loadDataFromNetwork() throws IOException {
    return clearOfflineData();
  }
}
