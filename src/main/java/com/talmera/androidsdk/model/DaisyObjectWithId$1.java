package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class DaisyObjectWithId$1
	implements Parcelable.Creator<DaisyObjectWithId>
{

	public DaisyObjectWithId createFromParcel(Parcel in)
	{
		return new DaisyObjectWithId(in);
	}

	public DaisyObjectWithId[] newArray(int size)
	{
		return new DaisyObjectWithId[size];
	}
}
