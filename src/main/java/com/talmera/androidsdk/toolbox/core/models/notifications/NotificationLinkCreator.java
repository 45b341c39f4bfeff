/*
 * Parcelable.Creator for NotificationLink, held in its CREATOR field; createFromParcel defers to
 * the package-private Parcel constructor, and newArray only allocates.
 */
package com.talmera.androidsdk.toolbox.core.models.notifications;

import android.os.Parcel;
import android.os.Parcelable;

final class NotificationLinkCreator implements Parcelable.Creator<NotificationLink>
{
  @Override
  public NotificationLink createFromParcel(Parcel source)
  {
    return new NotificationLink(source);
  }

  @Override
  public NotificationLink[] newArray(int size)
  {
    return new NotificationLink[size];
  }

}
