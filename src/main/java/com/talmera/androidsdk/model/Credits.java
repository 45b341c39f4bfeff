/*
 * Groups a credit type, its CreditInfo, a list of CreditRedemption entries and a next-billing
 * value, and parcels the whole tree. The nested info goes out as a Parcelable and the redemptions
 * go out through writeList. The Parcel constructor reads these four parts back in the same order
 * writeToParcel emits them.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Credits extends DaisyBase implements Parcelable {

	@Key
	private String type;

	@Key
	@SerializedName("info")
	private CreditInfo creditInfo;

	@Key
	@SerializedName("redemptions")
	private List<CreditRedemption> creditRedemptions = new ArrayList<CreditRedemption>();

	@Key
	@SerializedName("next_bill_at")
	private long nextBillAt;

	public static final Parcelable.Creator<Credits> CREATOR = new Parcelable.Creator<Credits>() {

		public Credits createFromParcel(Parcel in)
		{
			return new Credits(in);
		}

		public Credits[] newArray(int size)
		{
			return new Credits[size];
		}
	};

	Credits(Parcel in) {
		type = in.readString();
		creditInfo = in.readParcelable(CreditInfo.class.getClassLoader());
		// readList appends into the existing list and uses CreditRedemption's class loader to find
		// that class's CREATOR.
		in.readList(creditRedemptions, CreditRedemption.class.getClassLoader());
		nextBillAt = in.readLong();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeParcelable(creditInfo, flags);
		dest.writeList(creditRedemptions);
		dest.writeLong(nextBillAt);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public CreditInfo getCreditInfo() {
		return creditInfo;
	}

	public void setCreditInfo(CreditInfo creditInfo) {
		this.creditInfo = creditInfo;
	}

	/**
	 * Returns the held list itself, so any change made through it alters this object.
	 */
	public List<CreditRedemption> getCreditRedemptions() {
		return creditRedemptions;
	}

	public void setCreditRedemptions(List<CreditRedemption> creditRedemptions) {
		this.creditRedemptions = creditRedemptions;
	}

	public long getNextBillAt() {
		return nextBillAt;
	}

	public void setNextBillAt(long nextBillAt) {
		this.nextBillAt = nextBillAt;
	}

}
