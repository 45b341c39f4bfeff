/*
 * Parcelable.Creator for NotificationsResponse, held in its CREATOR field; it rebuilds responses
 * through the public Parcel constructor and allocates arrays of the given size.
 */
package com.talmera.androidsdk.toolbox.core.models.notifications;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationsResponseCreator implements Parcelable.Creator<NotificationsResponse>
{
  @Override
  public NotificationsResponse createFromParcel(Parcel source)
  {
    return new NotificationsResponse(source);
  }

  @Override
  public NotificationsResponse[] newArray(int size)
  {
    return new NotificationsResponse[size];
  }
}
