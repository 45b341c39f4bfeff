package com.talmera.androidsdk.toolbox.core.models.event;

import java.util.Map;

/**
 * Represents an operation to edit a playlist.
 * 
 * This records which attributes of a playlist have changed, such as name / description, access, etc.
 */
public class PlaylistEditEvent extends PlaylistOperationEvent {

  /**
   * Was the name changed.
   */
  private boolean nameChange;

  /**
   * Was the description changed.
   */
  private boolean descriptionChange;

  /**
   * Was the image cover changed.
   */
  private boolean coverImageChange;

  /**
   * Was the access for the playlist changed.
   */
  private boolean accessChange;

  


  /**
   * Every change flag starts false, so only the attributes whose setters are called with true
   * count as changed. The playlist data and track totals come from the parent classes.
   */
  public PlaylistEditEvent(EventType type, TargetType tType, String tId, Map timestamp) {
    super(type, tType, tId, timestamp);
  }

  /**
   * @param nameChange the nameChange to set
   */
  public void setNameChange(boolean nameChange) {
    this.nameChange = nameChange;
  }

  /**
   * @param descriptionChange the descriptionChange to set
   */
  public void setDescriptionChange(boolean descriptionChange) {
    this.descriptionChange = descriptionChange;
  }

  /**
   * @param coverImageChange the coverImageChange to set
   */
  public void setCoverImageChange(boolean coverImageChange) {
    this.coverImageChange = coverImageChange;
  }

  /**
   * @param accessChange the accessChange to set
   */
  public void setAccessChange(boolean accessChange) {
    this.accessChange = accessChange;
  }

  

}
