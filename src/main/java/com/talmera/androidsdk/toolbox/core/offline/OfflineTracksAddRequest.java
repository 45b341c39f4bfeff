/*
 * Saves a list of tracks under a group id in TrackGroupStore when run as a RoboSpice request, and
 * returns the store's own success flag. OfflineTrackGroupRequest prefers the list TrackGroupStore
 * loads for an id when it builds that group's tracks.
 */
package com.talmera.androidsdk.toolbox.core.offline;

import android.content.Context;

import com.talmera.androidsdk.contentprovider.offline.trackgroup.TrackGroupStore;
import com.talmera.androidsdk.model.Track;
import com.octo.android.robospice.request.SpiceRequest;

import java.util.List;

public class OfflineTracksAddRequest extends SpiceRequest<Boolean> {

  private final Context context;

  private final String groupId;

  private final List<Track> tracks;


  public OfflineTracksAddRequest(Context c, String id, List<Track> tracks) {
    super(Boolean.class);
    this.context = c;
    this.groupId = id;
    this.tracks = tracks;
  }

  public Boolean addTracks() {
    return TrackGroupStore.saveTrackList(context, groupId, tracks);
  }

  @Override
  public Boolean loadDataFromNetwork() {
    return addTracks();
  }
}
