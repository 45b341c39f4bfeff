package com.talmera.androidsdk.toolbox.core.models.event;

import java.util.Map;

/**
 * This represents a general operation (modification) done on a playlist,
 * with its total number of tracks and duration.
 */

public class PlaylistOperationEvent extends PlaylistEvent {

  private int totalTracks;


  private int duration;
  
  /**
   * totalTracks and duration both start at zero until they are set.
   */
  public PlaylistOperationEvent(EventType type, TargetType tType, String tId, Map timestamp) {
    super(type, tType, tId, timestamp);
  }

  /**
   * @param totalTracks the totalTracks to set
   */
  public void setTotalTracks(int totalTracks) {
    this.totalTracks = totalTracks;
  }

  /**
   * @param duration the duration to set
   */
  public void setDuration(int duration) {
    this.duration = duration;
  }


  
}
