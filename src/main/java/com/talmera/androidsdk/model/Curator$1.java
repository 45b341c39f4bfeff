package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class Curator$1
	implements Parcelable.Creator<Curator>
{

	/**
	 * Delegates to the Parcel constructor, which first reads the superclass fields.
	 */
	public Curator createFromParcel(Parcel in)
	{
		return new Curator(in);
	}

	public Curator[] newArray(int size)
	{
		return new Curator[size];
	}
}
