package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class Credits$1
	implements Parcelable.Creator<Credits>
{

	/**
	 * Builds the object from the Parcel constructor, matching writeToParcel field order.
	 */
	public Credits createFromParcel(Parcel in)
	{
		return new Credits(in);
	}

	public Credits[] newArray(int size)
	{
		return new Credits[size];
	}
}
