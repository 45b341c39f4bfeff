package com.talmera.androidsdk.toolbox.core.models.event;

import com.google.api.client.util.Key;

import java.util.Map;

/**
 * This event models adding content to a container.
 * 
 * The target is what was added, and containerId/Type is where it was added.
 */
public class PlaylistContentAddedEvent extends PlaylistContentEvent {

 /**
   * Type of container added to (e.g. playlist)
   */
  @Key
  private ContainerType containerType;
  
  /**
   * Id of container added to.
   */
  @Key
  private String containerId;
  

  /**
   * The target passed here is the added content, and the container is set separately. The
   * secondary target inherited from PlaylistContentEvent still defaults to PLAYLIST.
   */
  public PlaylistContentAddedEvent(EventType type, TargetType tType, String tId, Map timestamp) {
    super(type, tType, tId, timestamp);
  }

  /**
   * @param containerType the containerType to set
   */
  public void setContainerType(ContainerType containerType) {
    this.containerType = containerType;
  }

  /**
   * @param containerId the containerId to set
   */
  public void setContainerId(String containerId) {
    this.containerId = containerId;
  }



}
