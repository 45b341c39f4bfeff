package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CuratorBio$1
	implements Parcelable.Creator<CuratorBio>
{

	/**
	 * Recreates the bio through its Parcel constructor, in write order.
	 */
	public CuratorBio createFromParcel(Parcel in)
	{
		return new CuratorBio(in);
	}

	public CuratorBio[] newArray(int size)
	{
		return new CuratorBio[size];
	}
}
