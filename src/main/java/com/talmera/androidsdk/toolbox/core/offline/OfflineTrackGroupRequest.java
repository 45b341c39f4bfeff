/*
 * Loads one album or playlist from the offline queue table and returns the bare model object, not
 * its response wrapper, with its tracks attached. load reads the first row whose daisy_id equals
 * the id and parses its json_blob with Gson into the type the id names. It then fills in the track
 * list. A missing row or an unsupported id type raises a SpiceException.
 */
package com.talmera.androidsdk.toolbox.core.offline;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.talmera.androidsdk.contentprovider.offline.queue.OfflineQueueUris;
import com.talmera.androidsdk.contentprovider.offline.storage.OfflineStorage;
import com.talmera.androidsdk.contentprovider.offline.trackgroup.TrackGroupStore;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueManager;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.SingleAlbumResponse;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.models.playlist.SinglePlaylistResponse;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OfflineTrackGroupRequest<T extends TrackGroup> extends SpiceRequest<T> {
  private final String daisyId;
  private final Context context;

  @Override
  public T loadDataFromNetwork() throws SpiceException {
    return load();
  }

  public OfflineTrackGroupRequest(Class<T> respClazz, String id, Context c) {
    super(respClazz);
    this.daisyId = id;
    this.context = c;
  }

  /**
   * Tracks are attached only after a group is found, so a missing id triggers no track lookups.
   */
  public T load() throws SpiceException {
    final T response = queryGroup();

    if (response == null) {
      throw new SpiceException("Unable to find anything in offline mode for the object: " +
          daisyId);
    }
    return attachTracks(response);
  }

  private T attachTracks(T trackGroup) {
    trackGroup.setTracksList(loadTracks());
    return trackGroup;
  }

  private ArrayList<Track> loadTracks() {
    // The list TrackGroupStore holds for this id takes precedence. The related ids from offline
    // storage are used only when that list is null or empty.
    final List<String> partialTrackList = TrackGroupStore.loadTrackList(context, daisyId);
    if (partialTrackList == null || partialTrackList.isEmpty()) {
      final List<String> trackIds = OfflineStorage.getRelatedList(daisyId);

      final ArrayList<Track> trackList = new ArrayList<Track>();
      final Iterator<String> it = trackIds.iterator();
      while (it.hasNext()) {
        final Track track = TrackQueueManager.getTrack(context, it.next());
        // Ids with no track in the queue are skipped, so the result can be shorter than the id
        // list. Each kept track is tagged with this group's id as its parent.
        if (track != null) {
          //Attach the parent container ID
          track.setParentContainerId(daisyId);
          trackList.add(track);
        }
      }
      return trackList;
    }
    final ArrayList<Track> trackList = new ArrayList<Track>();
    // This is the same lookup as the fallback branch, run over the stored list instead.
    final Iterator<String> it = partialTrackList.iterator();
    while (it.hasNext()) {
      final Track track = TrackQueueManager.getTrack(context, it.next());
      if (track != null) {
        //Attach the parent container ID
        track.setParentContainerId(daisyId);
        trackList.add(track);
      }
    }
    return trackList;
  }

  private T queryGroup() throws SpiceException {
    return readGroup(OfflineQueueUris.queueUri, selectionClause(),
              new String[] {daisyId});
  }

  private T readGroup(final Uri queueUri, final String selectionClause,
                           final String[] selectionArgs)
      throws SpiceException {
    T response = null;
    final Cursor cursor = context.getContentResolver().query(queueUri, null,
        selectionClause, selectionArgs, null);

    // Only the first matching row is used. No cursor or no row gives null, which load turns into
    // an exception.
    if (cursor != null && cursor.moveToNext()) {
      final String blob = cursor.getString(cursor.getColumnIndexOrThrow(
          "json_blob"));
      response = parseGroup(blob);
      cursor.close();
    } else {
      if (cursor != null) {
        cursor.close();
      }
    }
    return response;
  }

  private final T parseGroup(final String blob) throws SpiceException {

    final com.google.gson.Gson gson = new com.google.gson.Gson();

    T response = null;

    switch (DaisyTypeWithId.naivelyGetTypeFromId(daisyId)) {
      case PLAYLIST:
      case MY_MUSIC_PLAYLIST: {
        final SinglePlaylistResponse playlistResponse = gson.fromJson(blob,
            SinglePlaylistResponse.class);
        final Playlist pl = playlistResponse.getData();
        // Only the Playlist inside the wrapper is returned, and the unchecked cast assumes T is
        // the type the id names.
        response = (T) pl;
        break;
      }

      case ALBUM:
      case MY_MUSIC_ALBUM:{
        final SingleAlbumResponse albumResponse = gson.fromJson(blob,
            SingleAlbumResponse.class);
        final Album album = albumResponse.getData();
        // The Album is unwrapped from its response in the same way.
        response = (T) album;
        break;
      }
      default: {
        throw new SpiceException("Invalid search type for: " + daisyId);
      }
    }
    return response;
  }

    /**
     * Exact match on the id, bound through the selection argument built in queryGroup.
     */
    protected String selectionClause() {
    return "daisy_id = ?";
  }
}
