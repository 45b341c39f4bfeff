/*
 * Holds one credit redemption record, whose fields are filled from snake_case JSON keys through
 * @Key and @SerializedName, and passes it between Android components as a Parcelable. CREATOR
 * rebuilds an instance through the Parcel constructor. That constructor must read the five strings
 * and then the two longs in exactly the order writeToParcel writes them.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

public class CreditRedemption extends DaisyBase implements Parcelable {

	@Key
	@SerializedName("vendor_sku")
	private String vendorSku;

	@Key
	private String amount;

	@Key
	@SerializedName("amount_remaining")
	private String amountRemaining;

	@Key
	@SerializedName("amount_type")
	private String amountType;

	@Key
	@SerializedName("credit_type")
	private String creditType;

	@Key
	@SerializedName("created_at")
	private long createdAt;

	@Key
	@SerializedName("updated_at")
	private long updatedAt;

	/**
	 * Android finds this static field by its name when unparcelling, and newArray supplies typed
	 * arrays for parcelled arrays of redemptions.
	 */
	public static final Parcelable.Creator<CreditRedemption> CREATOR = new Parcelable.Creator<CreditRedemption>() {

		public CreditRedemption createFromParcel(Parcel in)
		{
			return new CreditRedemption(in);
		}

		public CreditRedemption[] newArray(int size)
		{
			return new CreditRedemption[size];
		}
	};

	/**
	 * This is the only constructor declared, so code outside this package gets instances only
	 * through CREATOR. The reads must mirror writeToParcel, or values land in the wrong fields:
	 * swapping the two long reads, for example, would swap createdAt and updatedAt.
	 */
	CreditRedemption(Parcel in) {
		vendorSku = in.readString();
		amount = in.readString();
		amountRemaining = in.readString();
		amountType = in.readString();
		creditType = in.readString();

		createdAt = in.readLong();
		updatedAt = in.readLong();
	}

	/**
	 * Zero, because no file descriptors are written into the parcel.
	 */
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(vendorSku);
		dest.writeString(amount);
		dest.writeString(amountRemaining);
		dest.writeString(amountType);
		dest.writeString(creditType);

		// The primitives follow the strings. A long left unset stays 0, and 0 round-trips
		// unchanged.
		dest.writeLong(createdAt);
		dest.writeLong(updatedAt);
	}

	public String getVendorSku() {
		return vendorSku;
	}

	public void setVendorSku(String vendorSku) {
		this.vendorSku = vendorSku;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAmountRemaining() {
		return amountRemaining;
	}

	public void setAmountRemaining(String amountRemaining) {
		this.amountRemaining = amountRemaining;
	}

	public String getAmountType() {
		return amountType;
	}

	public void setAmountType(String amountType) {
		this.amountType = amountType;
	}

	public String getCreditType() {
		return creditType;
	}

	public void setCreditType(String creditType) {
		this.creditType = creditType;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}

}
