/*
 * Holds two URLs of a notification link. @Key marks the fields for the Google API client's JSON
 * mapping, @SerializedName gives Gson the snake_case keys, and NotificationLinkCreator rebuilds
 * instances from a Parcel.
 */
package com.talmera.androidsdk.toolbox.core.models.notifications;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

/**
 * DTO that holds the awesm url and the redirect url of a notification link.
 */
public class NotificationLink implements Parcelable
{
  @Key
  @SerializedName("awesm_url")
  private String awesmUrl;

  @Key
  @SerializedName("redirect_url")
  private String redirectUrl;

  public String getAwesmUrl()
  {
    return awesmUrl;
  }

  public void setAwesmUrl(String awesmUrl)
  {
    this.awesmUrl = awesmUrl;
  }

  @Override
  public String toString()
  {
    return "NotificationLink{" +
        "awesm_url='" + awesmUrl + '\'' +
        ", redirect_url='" + redirectUrl + '\'' +
        '}';
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    // The write order must match the reads in the Parcel constructor: awesmUrl first, then
    // redirectUrl.
    dest.writeString(awesmUrl);
    dest.writeString(redirectUrl);
  }

  public static final Creator<NotificationLink> CREATOR = new NotificationLinkCreator();

  /**
   * Package-private, so only classes in this package, such as the creator, build instances from a
   * Parcel.
   */
  NotificationLink(Parcel in)
  {
    awesmUrl = in.readString();
    redirectUrl = in.readString();
  }
}
