package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class DaisyBase$DaisyBaseType$1
	implements Parcelable.Creator<DaisyBase$DaisyBaseType>
{

	public DaisyBase$DaisyBaseType createFromParcel(Parcel in)
	{
		// Maps the stored ordinal back to a constant. Adding or reordering constants changes the
		// mapping, and an out-of-range value throws ArrayIndexOutOfBoundsException.
		return DaisyBase$DaisyBaseType.values()[in.readInt()];
	}

	public DaisyBase$DaisyBaseType[] newArray(int size)
	{
		return new DaisyBase$DaisyBaseType[size];
	}
}
