package com.talmera.androidsdk.toolbox.core.models.event;

import java.util.Map;

/**
 * Data about a user's onboarding.
 * 
 * This includes counts of the various types of actions that a user can perform during onboarding,
 * the first action taken and the time it took.
 */
public class OnboardingEvent extends Event {

  private int totalBubbleGrows;

  private int totalBubbleShrinks;

  private int totalBubblePops;

  private int totalBubbleSwipes;

  private int totalResets;

  private int totalMoreInfoPrompts;

  private int totalMoreArtistsTaps;

  private ActionType firstAction;

  private int timeToFirstAction;

  private int totalTimeTaken;

  /**
   * The three flags are independent, so any mix of revisited, abandoned and resumed can be set
   * together.
   */
  private boolean revisited;

  private boolean abandoned;

  private boolean resumed;

  /**
   * These constants name the kinds of action recorded as firstAction.
   */
  public enum ActionType {
    BUBBLE_GROW, BUBBLE_POP, BUBBLE_SWIPE, RESET, ABANDON, SUBMIT, MORE_INFO
  }

  /**
   * All fields start at zero, false or null until their setters run, so an unset count reads the
   * same as a real count of zero.
   */
  public OnboardingEvent(EventType type, TargetType tType, String tId, Map timestamp) {
    super(type, tType, tId, timestamp);
  }

  /**
   * @param totalBubbleGrows the totalBubbleGrows to set
   */
  public void setTotalBubbleGrows(int totalBubbleGrows) {
    this.totalBubbleGrows = totalBubbleGrows;
  }

  /**
   * @param totalBubbleShrinks the totalBubbleShrinks to set
   */
  public void setTotalBubbleShrinks(int totalBubbleShrinks) {
    this.totalBubbleShrinks = totalBubbleShrinks;
  }

  /**
   * @param totalBubblePops the totalBubblePops to set
   */
  public void setTotalBubblePops(int totalBubblePops) {
    this.totalBubblePops = totalBubblePops;
  }

  /**
   * @param totalBubbleSwipes the totalBubbleSwipes to set
   */
  public void setTotalBubbleSwipes(int totalBubbleSwipes) {
    this.totalBubbleSwipes = totalBubbleSwipes;
  }

  /**
   * @param totalResets the totalResets to set
   */
  public void setTotalResets(int totalResets) {
    this.totalResets = totalResets;
  }

  /**
   * @param totalMoreInfoPrompts the totalMoreInfoPrompts to set
   */
  public void setTotalMoreInfoPrompts(int totalMoreInfoPrompts) {
    this.totalMoreInfoPrompts = totalMoreInfoPrompts;
  }

  /**
   * @param totalMoreArtistsTaps the totalMoreArtistsTaps to set
   */
  public void setTotalMoreArtistsTaps(int totalMoreArtistsTaps) {
    this.totalMoreArtistsTaps = totalMoreArtistsTaps;
  }

  /**
   * @param firstAction the firstAction to set
   */
  public void setFirstAction(ActionType firstAction) {
    this.firstAction = firstAction;
  }

  /**
   * @param timeToFirstAction the timeToFirstAction to set
   */
  public void setTimeToFirstAction(Integer timeToFirstAction) {
    this.timeToFirstAction = timeToFirstAction;
  }

  /**
   * @param totalTimeTaken the totalTimeTaken to set
   */
  public void setTotalTimeTaken(int totalTimeTaken) {
    this.totalTimeTaken = totalTimeTaken;
  }

  /**
   * @param revisited the revisited to set
   */
  public void setRevisited(boolean revisited) {
    this.revisited = revisited;
  }

  /**
   * @param abandoned the abandoned to set
   */
  public void setAbandoned(boolean abandoned) {
    this.abandoned = abandoned;
  }

  /**
   * @param resumed the resumed to set
   */
  public void setResumed(boolean resumed) {
    this.resumed = resumed;
  }



}
