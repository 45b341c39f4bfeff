package com.talmera.androidsdk.toolbox.core.models.event;

import java.util.List;
import java.util.Map;

/**
 * Description of a user's listening patterns or activity in terms of
 * places, activities, people and genres.
 */
public class SentenceEvent extends Event {

  private List<String> places;

  private List<String> activities;

  private List<String> people;

  private List<String> genres;

  
  /**
   * Each list starts as null rather than empty, so readers must handle null.
   */
  public SentenceEvent(EventType type, TargetType tType, String tId, Map timestamp) {
    super(type, tType, tId, timestamp);
  }

  /**
   * @param places the places to set
   */
  public void setPlaces(List<String> places) {
    this.places = places;
  }

  /**
   * @param activities the activities to set
   */
  public void setActivities(List<String> activities) {
    this.activities = activities;
  }

  /**
   * @param people the people to set
   */
  public void setPeople(List<String> people) {
    this.people = people;
  }

  /**
   * @param genres the genres to set
   */
  public void setGenres(List<String> genres) {
    this.genres = genres;
  }


  
}
