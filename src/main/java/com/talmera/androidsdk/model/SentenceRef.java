/*
 * Holds one selectable part of a sentence: a category, an identifier and a label for display.
 * Equality and hashing cover all three fields. Parcelling writes the category by enum name
 * followed by the two strings, and the parcel constructor reads them back in that same order.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Value;
import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

public class SentenceRef extends DaisyBase implements Parcelable {

	public static final Parcelable.Creator<SentenceRef> CREATOR = new Parcelable.Creator<SentenceRef>() {

		@Override
		public SentenceRef createFromParcel(Parcel source) {
			return new SentenceRef(source);
		}

		@Override
		public SentenceRef[] newArray(int size) {
			return new SentenceRef[size];
		};

	};

	/**
	 * The constant names double as wire values, because parcelling stores name() and restores with
	 * valueOf.
	 */
	public enum SentenceRefTypes {

		sentence_place, sentence_activity, sentence_people, sentence_genre;
	}

	/**
	 * Read from the "ref_type" JSON key under Gson, mapped to one of the enum constants by name.
	 */
	@SerializedName("ref_type")
	@Key
	@Value
	private SentenceRefTypes refType;

	@Key
	private String id;

	@Key
	private String display;

	public SentenceRef() {
		super();
	}

	/**
	 * Leaves refType and id null, so such an object cannot be written to a parcel.
	 */
	public SentenceRef(String display) {
		super();
		this.display = display;
	}

	public SentenceRef(SentenceRefTypes refType, String id, String display) {
		super();
		this.refType = refType;
		this.id = id;
		this.display = display;
	}

	public SentenceRefTypes getRefType() {
		return refType;
	}

	public void setRefType(SentenceRefTypes refType) {
		this.refType = refType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	/**
	 * Lets list adapters and similar views show the label directly; returns null when no display
	 * was set.
	 */
	@Override
	public String toString() {
		return display;
	}

	/**
	 * Combines display, id and refType with multiplier 31, starting at 1; null fields add 0, so an
	 * all-null ref hashes to 31*(31*(31*1+0)+0)+0 = 29791.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((display == null) ? 0 : display.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((refType == null) ? 0 : refType.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match: an instance of a subclass never equals a plain SentenceRef.
		if (SentenceRef.class != obj.getClass())
			return false;
		SentenceRef other = (SentenceRef) obj;
		if (display == null) {
			if (other.display != null)
				return false;
		} else if (!display.equals(other.display))
			return false;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (refType == null) {
			if (other.refType != null)
				return false;
		} else if (!refType.equals(other.refType))
			return false;
		return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * refType must be non-null, because its name() is written; the three writes must stay in the
	 * order the parcel constructor reads them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(refType.name());
		dest.writeString(id);
		dest.writeString(display);
	}

	SentenceRef(Parcel parcel) {
		// An unknown or null name makes valueOf throw, so the parcel must come from writeToParcel.
		refType = SentenceRefTypes.valueOf(parcel.readString());
		id = parcel.readString();
		display = parcel.readString();
	}

}
