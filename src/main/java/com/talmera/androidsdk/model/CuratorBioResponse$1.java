package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CuratorBioResponse$1
	implements Parcelable.Creator<CuratorBioResponse>
{

	/**
	 * Delegates to the superclass Parcel constructor through CuratorBioResponse(Parcel).
	 */
	public CuratorBioResponse createFromParcel(Parcel in)
	{
		return new CuratorBioResponse(in);
	}

	public CuratorBioResponse[] newArray(int size)
	{
		return new CuratorBioResponse[size];
	}
}
