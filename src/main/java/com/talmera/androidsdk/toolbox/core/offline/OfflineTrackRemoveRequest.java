/*
 * Removes a track from offline storage, either entirely or only from one container, then prunes
 * parents left without relations. The returned list always holds just the item id, whether or not
 * anything was removed.
 */
package com.talmera.androidsdk.toolbox.core.offline;

import com.talmera.androidsdk.contentprovider.offline.storage.OfflineStorage;
import com.octo.android.robospice.request.SpiceRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class OfflineTrackRemoveRequest extends SpiceRequest<List<String>> {

  private final String itemId;
  private final String containerId;
  private final boolean all;

  public OfflineTrackRemoveRequest(final String id, final String containerId, final boolean all) {
    super((Class<List<String>>) (Class<?>) List.class);
    this.itemId = id;
    this.containerId = containerId;
    this.all = all;
  }

  public List<String> removeItems() throws IOException {
    final int result;

    // When all is set, the track itself is released; otherwise only its link to containerId is
    // handled.
    if (all) {
      //Release the item itself
      result = OfflineStorage.releaseTrack(itemId);
    } else {
      //Release the item only from the given container
      result = OfflineStorage.cacheRelatedTrack(itemId, containerId);
    }

    // Cleanup runs only when the release reports a positive result. Parent ids are collected
    // before deleteRelationsFor runs, so the pruning loop and cacheMissingTracks work from the
    // full set of former parents.
    if (result > 0) {
      final Set<String> parentIDs = OfflineStorage.getParentIds(itemId);
      //Remove all item to parent relations
      OfflineStorage.deleteRelationsFor(itemId);
      //Remove all parents with no relations
      for (String parentID : parentIDs) {
        OfflineStorage.removeIfUnreferenced(parentID);
      }
      OfflineStorage.cacheMissingTracks(parentIDs);
    }
    final List<String> toDelete = new ArrayList<String>();
    toDelete.add(itemId);

    return toDelete;
  }

  @Override
  public List<String> loadDataFromNetwork() throws IOException {
    return removeItems();
  }
}
