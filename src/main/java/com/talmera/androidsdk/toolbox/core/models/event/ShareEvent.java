package com.talmera.androidsdk.toolbox.core.models.event;

import com.google.api.client.util.Key;

import java.util.Map;

/**
 * This event represents the act of sharing content on some channel.
 * 
 * This could be sharing on Twitter, Facebook, etc.
 */
public class ShareEvent extends Event {

  /**
   * The ID of the author of the share content.
   */
  @Key
  private String shareAuthorId;

  /**
   * The type of share (internal, Facebook, Twitter, direct)
   */
  private ChannelType shareType;

  /**
   * The share channels that can be recorded, stored in shareType.
   */
  public enum ChannelType {
    INTERNAL, FACEBOOK, TWITTER, DIRECT
  }


  /**
   * shareAuthorId and shareType start as null until their setters are called.
   */
  public ShareEvent(EventType type, TargetType tType, String tId, Map timestamp) {
    super(type, tType, tId, timestamp);
  }

  /**
   * @return the shareType
   */
  public ChannelType getShareType() {
    return shareType;
  }

  /**
   * @param shareType the shareType to set
   */
  public void setShareType(ChannelType shareType) {
    this.shareType = shareType;
  }

  /**
   * @param shareAuthorId the shareAuthorId to set
   */
  public void setShareAuthorId(String shareAuthorId) {
    this.shareAuthorId = shareAuthorId;
  }

  /**
   * The parent's text comes first, followed by this class's fields. A null author id prints as
   * 'null' inside the quotes.
   */
  @Override
  public String toString() {
    return "super = " + super.toString() +
    		", ShareEvent{" +
           "shareAuthorId='" + shareAuthorId + '\'' +
           ", shareType=" + shareType +
           '}';
  }
}
