package com.talmera.androidsdk.toolbox.core.models.event;

import com.google.api.client.util.Key;

import java.util.Map;

/**
 * This event models playlist content, with a secondary target
 * (a playlist unless set otherwise).
 */
public class PlaylistContentEvent extends Event {
  
  /**
   * Type of the secondary target.
   */
  @Key
  private TargetType secondaryTargetType = TargetType.PLAYLIST;

 /**
   * Id of the secondary target.
   */
  @Key
  private String secondaryTargetId;
  
  /**
   * The secondary target id starts as null and stays null until setSecondaryTargetId is called.
   */
  public PlaylistContentEvent(EventType type, TargetType tType, String tId, Map timestamp) {
    super(type, tType, tId, timestamp);
  }

  /**
   * @param secondaryTargetType the secondaryTargetType to set
   */
  public void setSecondaryTargetType(TargetType secondaryTargetType) {
    this.secondaryTargetType = secondaryTargetType;
  }

  /**
   * @param secondaryTargetId the secondaryTargetId to set
   */
  public void setSecondaryTargetId(String secondaryTargetId) {
    this.secondaryTargetId = secondaryTargetId;
  }



}
