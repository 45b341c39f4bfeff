/*
 * Adds one track to the offline track queue when run as a RoboSpice request. The result is always
 * true, because nothing from the queue call is returned.
 */
package com.talmera.androidsdk.toolbox.core.offline;

import android.content.Context;

import com.talmera.androidsdk.contentprovider.offline.tracks.TrackQueueManager;
import com.talmera.androidsdk.model.Track;
import com.octo.android.robospice.request.SpiceRequest;

public class OfflineTrackAddRequest extends SpiceRequest<Boolean> {

  private final Context context;

  private final Track track;

  public OfflineTrackAddRequest(Context c, Track t) {
    super(Boolean.class);
    this.context = c;
    this.track = t;
  }

  public Boolean addTrack() {
    TrackQueueManager.addTrack(context, track);
    return true;
  }

  @Override
  public Boolean loadDataFromNetwork() {
    return addTrack();
  }
}
