/*
 * Lists offline playlists, adding an owner filter to the base selection. loadPlaylists runs
 * queryAll, fills each playlist with its tracks from the track queue manager, and wraps the
 * playlists in a PlaylistsResponse. The response info carries the match count from countItems,
 * which ignores limit and offset. A missing result still yields code OK with a count of zero.
 */
package com.talmera.androidsdk.toolbox.core.offline;

import android.app.Application;

import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.a.ApplicationHolder;
import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueManager;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.toolbox.core.models.playlist.SinglePlaylistResponse;
import com.talmera.androidsdk.toolbox.core.requests.PlaylistFilter;

import java.util.ArrayList;
import java.util.List;

public class OfflinePlaylistsRequest extends OfflineListRequest<PlaylistsResponse, SinglePlaylistResponse> {

  private final String tag = OfflinePlaylistsRequest.class.getCanonicalName();

  private final PlaylistFilter ownerFilter;

  public OfflinePlaylistsRequest(
      Class<PlaylistsResponse> responseClass,
	  Class<SinglePlaylistResponse> playlistClass,
      String id,
      PlaylistFilter ownerFilter,
      SortOrder sortOrder,
      Integer limit,
      Integer offset) {
    super(responseClass, playlistClass,  id, sortOrder, limit, offset);
    this.ownerFilter = ownerFilter;
  }

  public PlaylistsResponse loadPlaylists() {
    final List<SinglePlaylistResponse> playlistResponses = queryAll();
    final PlaylistsResponse response = new PlaylistsResponse();

    if (playlistResponses != null) {
      response.setData(attachTracks(playlistResponses));
      int count = countItems();
      response.setCode("OK");
      // The reported offset is always 0, whatever offset was passed in. The count is the total of
      // matching rows, not the size of this page.
      response.setInfo(buildInfo((int)count, 0));
    } else {
      response.setCode("OK");
      response.setInfo(buildInfo(0, 0));
    }
    return response;
  }

  @Override
  public PlaylistsResponse loadDataFromNetwork() {
    return loadPlaylists();
  }

  @Override
  protected String getSelection() {
    final StringBuffer sb = new StringBuffer();
    sb.append(super.getSelection());
    // USER_CREATED adds owner = 1 and SUBSCRIBED adds owner = 2. For example, id pl with
    // USER_CREATED gives daisy_id LIKE 'pl%' AND owner = 1. With no filter, or any other value,
    // the base selection stays as it is.
    if (ownerFilter != null) {
      //Apply owner filters
      switch(ownerFilter) {
        case USER_CREATED : {
          sb.append(" AND ");
          sb.append("owner");
          sb.append(" = ");
          sb.append(1);
          break;
        }
          case SUBSCRIBED : {
            sb.append(" AND ");
            sb.append("owner");
            sb.append(" = ");
            sb.append(2);
            break;
          }
        }

    }

    return sb.toString();
  }

  private List<Playlist> attachTracks(List<SinglePlaylistResponse> responses) {
    final Application application = ApplicationHolder.getApplication();
    final List<Playlist> result = new ArrayList<Playlist>();

    if (responses != null && responses.size() > 0) {
      for (final SinglePlaylistResponse response : responses) {
        final Playlist playlist = response.getData();
       // Each playlist's tracks are looked up by that playlist's own id.
       playlist.setTracksList(TrackQueueManager.getTracksForParent(application, playlist.getId()));
       result.add(response.getData());
      }
    }
    return result;
  }
}
