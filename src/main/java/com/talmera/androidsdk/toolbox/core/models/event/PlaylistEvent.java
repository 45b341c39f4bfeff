package com.talmera.androidsdk.toolbox.core.models.event;

import java.util.Map;

/**
 * This represents the basic data of a playlist: name, description,
 * cover image and access.
 */
public class PlaylistEvent extends Event {

  /**
    * The name of this playlist.
    */
  private String name;

  /**
    * The description associated with this playlist.
    */
  private String description;

  /**
    * Whether this playlist has a cover image.
    */
  private boolean coverImage;

  /**
    * The access status of this playlist.
    */
  private AccessStatus access;
  
  
  /**
   * Only two access states exist, and access stays null until setAccess is called.
   */
  public enum AccessStatus {
    PRIVATE, PUBLIC
  }


  /**
   * Name, description and access start as null, and coverImage starts false.
   */
  public PlaylistEvent(EventType type, TargetType tType, String tId, Map timestamp) {
    super(type, tType, tId, timestamp);
  }

  /**
   * @param name the name to set
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * @param description the description to set
   */
  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * @param coverImage the coverImage to set
   */
  public void setCoverImage(boolean coverImage) {
    this.coverImage = coverImage;
  }

  /**
   * @param access the access to set
   */
  public void setAccess(AccessStatus access) {
    this.access = access;
  }



}
