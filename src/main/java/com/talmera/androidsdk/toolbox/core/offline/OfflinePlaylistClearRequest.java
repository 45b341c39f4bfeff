/*
 * Removes a playlist from offline storage. Each related track id is passed to cacheRelatedTrack
 * with the playlist id, then the playlist's relations and its own record are deleted. Returns the
 * related ids read at the start, or null when there were none.
 */
package com.talmera.androidsdk.toolbox.core.offline;

import com.talmera.androidsdk.contentprovider.offline.storage.OfflineStorage;
import com.octo.android.robospice.request.SpiceRequest;

import java.io.IOException;
import java.util.List;

public class OfflinePlaylistClearRequest extends SpiceRequest<List<String>> {

  private final String playlistId;

  public OfflinePlaylistClearRequest(String playlistId) {
    // Under erasure, this double cast is how a Class for the generic List type is obtained.
    super((Class<List<String>>) (Class<?>) List.class);
    this.playlistId = playlistId;
  }

  public List<String> clearTracks() throws IOException {
    final List<String> playlistRelations = OfflineStorage.getRelatedList(playlistId);
    if (playlistRelations != null) {
      for (String id : playlistRelations) {
        OfflineStorage.cacheRelatedTrack(id, playlistId);
      }
    }
    //Delete all the relations
    OfflineStorage.deleteRelationsFor(playlistId);
    //Delete the reference to this playlist
    OfflineStorage.deleteTrackRecord(playlistId);

    return playlistRelations;
  }

  @Override
  public List<String> loadDataFromNetwork() throws IOException {
    return clearTracks();
  }
}
