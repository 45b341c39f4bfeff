package com.talmera.androidsdk.toolbox.core.models.event;

import java.util.Map;

/**
 * This event models a rating submitted by the user, along with the container
 * it was submitted in.
 */
public class RatingEvent extends Event {

  private ContainerType containerType;

  private String containerId;

  
  /**
   * The rated item is the target, and containerType and containerId describe where it was rated.
   * Both start as null.
   */
  public RatingEvent(EventType type, TargetType tType, String tId, Map timestamp) {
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
