package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CreditRedemption$1
	implements Parcelable.Creator<CreditRedemption>
{

	/**
	 * Delegates to the package-private Parcel constructor, which reads fields in writeToParcel
	 * order.
	 */
	public CreditRedemption createFromParcel(Parcel in)
	{
		return new CreditRedemption(in);
	}

	public CreditRedemption[] newArray(int size)
	{
		// Returns an array of nulls; callers fill it.
		return new CreditRedemption[size];
	}
}
