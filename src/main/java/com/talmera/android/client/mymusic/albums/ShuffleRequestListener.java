/*
 * Takes the tracks returned by a shuffle request and hands them to the songs adapter's
 * showCompanionAlbums as a SongsList wrapped in a SongsListLoader. A response whose code is not OK
 * is sent through onRequestFailure, which runs the retrying base handler and logs. The list is
 * built only when the response holds tracks, a player exists and the fragment has an adapter.
 */
package com.talmera.android.client.mymusic.albums;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.mymusic.adapters.MyMusicTracksAdapter;
import com.talmera.android.client.player.contexts.SongsListLoader;
import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.model.SongsList;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TracksResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.ArrayList;
import java.util.List;

class ShuffleRequestListener extends RetryingRequestListener {
  final MySongsFragment fragment;

  ShuffleRequestListener(MySongsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRequestSuccess(Object response) {
    onShuffleResponse((TracksResponse) response);
  }

  @Override
  public void onRequestFailure(SpiceException spiceException) {
    super.onRequestFailure(spiceException);
    AppLog.log(false, fragment.getClassName(), "ShuffleRequestListener - onRequestFailure");
  }

  public void onShuffleResponse(TracksResponse response) {
    AppLog.log(false, fragment.getClassName(), "ShuffleRequestListener - onRequestSuccess");

    if (response != null && !"OK".equals(response.getCode())) {
      // The response code becomes the exception message; this method does not return here, so the
      // data checks below still run.
      onRequestFailure(new SpiceException(response.getCode()));
    }

    if (response != null && response.getData() != null && response.getData().size() > 0) {
      List<Track> data = response.getData();
      if (data != null && BeatsApplication.getInstance().getPlayer() != null) {
        MyMusicTracksAdapter adapter = (MyMusicTracksAdapter) fragment.getListAdapter();
        if (adapter != null && data != null) {
          SongsList songsList = new SongsList();
          // The id joins the current songlist id with the shuffle order, so it follows the id that
          // onItemsRemoved replaces.
          songsList.setId(fragment.getSortOrder() + SortOrder.SHUFFLE.getOrderBy());
          songsList.setSort(SortOrder.SHUFFLE.getOrderBy());
          // The response list is copied into a new ArrayList before it is stored.
          songsList.setTracksList(new ArrayList<Track>(data));
          // The total comes from the response info, not the list size, so it can exceed the 200
          // tracks a shuffle request asks for.
          songsList.setTotalTracks(response.getInfo().getTotal());

          SongsListLoader songsListLoader = new SongsListLoader(songsList);
          // The loader is marked as loading when the fragment's list is offline-only.
          songsListLoader.setLoading(fragment.isOfflineOnly());
          adapter.showCompanionAlbums(songsListLoader);
        }
      }
    }
  }
}
