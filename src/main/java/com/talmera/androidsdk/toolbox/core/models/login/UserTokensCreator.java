/*
 * Parcelable.Creator for UserTokens, held in its CREATOR field; it rebuilds instances through the
 * Parcel constructor and allocates arrays.
 */
package com.talmera.androidsdk.toolbox.core.models.login;

import android.os.Parcel;
import android.os.Parcelable;

final class UserTokensCreator implements Parcelable.Creator<UserTokens> 
{
  @Override
  public UserTokens createFromParcel(Parcel source) 
  {
    return new UserTokens(source);
  }

  @Override
  public UserTokens[] newArray(int size) 
  {
    return new UserTokens[size];
  }
}
