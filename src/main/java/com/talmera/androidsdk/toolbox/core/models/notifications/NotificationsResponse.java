/*
 * Parcelable collection response of Notification items; the base class does the reading and
 * writing, and getDataClass tells it which element class to use.
 */
package com.talmera.androidsdk.toolbox.core.models.notifications;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.model.DaisyCollectionResponse;

public class NotificationsResponse extends DaisyCollectionResponse<Notification>
    implements Parcelable
{

  public NotificationsResponse()
  {
    super();
  }

  public NotificationsResponse(Parcel in)
  {
    super(in);
  }

  @Override
  protected Class<Notification> getDataClass()
  {
    return Notification.class;
  }

  public static final Creator<NotificationsResponse> CREATOR = new NotificationsResponseCreator();

}
