package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CuratorResponse$1
	implements Parcelable.Creator<CuratorResponse>
{

	/**
	 * Rebuilds the response through its Parcel constructor.
	 */
	public CuratorResponse createFromParcel(Parcel in)
	{
		return new CuratorResponse(in);
	}

	public CuratorResponse[] newArray(int size)
	{
		return new CuratorResponse[size];
	}
}
