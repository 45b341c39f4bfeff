/*
 * Loads one album or playlist from the offline queue table by exact id and returns it as a
 * single-item response. It reads the first matching row and parses its json_blob with Gson into
 * the wrapper type the id names. It then attaches the tracks related to the id and fills in the
 * track counts. A missing row, or an id that is neither an album nor a playlist, ends in a
 * SpiceException.
 */
package com.talmera.androidsdk.toolbox.core.offline;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.talmera.androidsdk.contentprovider.offline.queue.OfflineQueueUris;
import com.talmera.androidsdk.contentprovider.offline.storage.OfflineStorage;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueManager;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.MusicItem;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.SingleAlbumResponse;
import com.talmera.androidsdk.model.SingleResponse;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.models.playlist.SinglePlaylistResponse;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OfflineSingleResponseRequest<T extends SingleResponse<? extends MusicItem>> extends SpiceRequest<T> {

  private final String daisyId;
  private final Context context;

  @Override
  public T loadDataFromNetwork() throws SpiceException {
    return load();
  }

  public OfflineSingleResponseRequest(final Class<T> respClazz, final Context c, final String id) {
    super(respClazz);
    this.daisyId = id;
    this.context = c;
  }

  /**
   * Callers never receive null: an empty lookup becomes a SpiceException that names the id.
   */
  public T load() throws SpiceException {
    final T response = queryLocal();

    if (response == null) {
      throw new SpiceException("Unable to find anything in offline mode for the object: " +
          daisyId);
    }
    return response;
  }

  /**
   * The id is bound as a selection argument to the exact-match clause rather than written into the
   * SQL text.
   */
  protected T queryLocal() throws SpiceException {
    return queryResponse(OfflineQueueUris.queueUri, selectionClause(),
        new String[] {daisyId});
  }

  protected ArrayList<Track> loadTracks() {
    final List<String> trackIds = OfflineStorage.getRelatedList(daisyId);
    final ArrayList<Track> trackList = new ArrayList<Track>();

    // Each related id is looked up in the track queue, and the result is added as returned, so the
    // list has one entry per related id.
    final Iterator<String> it = trackIds.iterator();
    while (it.hasNext()) {
      trackList.add(TrackQueueManager.getTrack(context, it.next()));
    }
    return trackList;
  }

  protected String selectionClause() {
    return "daisy_id = ?";
  }

  private T queryResponse(final Uri queueUri, final String selectionClause,
                                           final String[] selectionArgs)
      throws SpiceException {
  T response = null;
    final Cursor cursor = context.getContentResolver().query(queueUri, null,
        selectionClause, selectionArgs, null);

    // Only the first matching row is read. With no cursor or no row the method returns null, and
    // load turns that into an exception.
    if (cursor != null && cursor.moveToNext()) {
      final String blob = cursor.getString(cursor.getColumnIndexOrThrow(
          "json_blob"));
      response = parseResponse(blob);
      cursor.close();
    } else {
      if (cursor != null) {
        cursor.close();
      }
    }
    return response;
  }

  private final T parseResponse(String blob) throws SpiceException {

    final com.google.gson.Gson gson = new com.google.gson.Gson();
    // Tracks load before the type is checked, so this lookup still runs for an unsupported id
    // before the exception is thrown.
    final ArrayList<Track> tracks = loadTracks();
    final int trackCount = tracks.size();

    T response = null;

  switch (DaisyTypeWithId.naivelyGetTypeFromId(daisyId)) {
      case PLAYLIST:
      case MY_MUSIC_PLAYLIST: {
        final SinglePlaylistResponse playlistResponse = gson.fromJson(blob,
            SinglePlaylistResponse.class);
        // The unchecked cast assumes the caller's response class matches the type the id names.
        response = (T)playlistResponse;
        final Playlist pl = playlistResponse.getData();
        pl.setTracksList(tracks);
        // For playlists the total comes from countRelated. Albums below use countRelated for the
        // My Music count and the number of attached tracks as the total.
        final int relatedTotal = OfflineStorage.countRelated(pl.getId());
        pl.setTotalTracks(relatedTotal);
        playlistResponse.setCode("OK");
        break;
      }

      case ALBUM:
      case MY_MUSIC_ALBUM:{
        final SingleAlbumResponse albumResponse = gson.fromJson(blob,
            SingleAlbumResponse.class);
        response = (T)albumResponse;
        final Album album = albumResponse.getData();
        album.setTracksList(tracks);
        final int mmcount = OfflineStorage.countRelated(album.getId());
        album.setMyMusicTrackCount(mmcount);
        albumResponse.setCode("OK");
        albumResponse.getData().setTotalTracks(trackCount);
        break;
        }

      default: {
        throw new SpiceException("Invalid search type for: " + daisyId);
      }
    }
    return response;
  }
}
