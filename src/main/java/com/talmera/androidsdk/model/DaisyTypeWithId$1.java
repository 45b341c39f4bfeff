package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class DaisyTypeWithId$1
	implements Parcelable.Creator<DaisyTypeWithId>
{

	/**
	 * An ordinal outside values() throws ArrayIndexOutOfBoundsException.
	 */
	public DaisyTypeWithId createFromParcel(Parcel in)
	{
		return DaisyTypeWithId.values()[in.readInt()];
	}

	public DaisyTypeWithId[] newArray(int size)
	{
		return new DaisyTypeWithId[size];
	}
}
