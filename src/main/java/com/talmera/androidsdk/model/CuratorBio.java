/*
 * Holds one bio entry: its base type, its length and content strings, and a RefsMetaDataDetails
 * subject, all parcelled in one fixed order.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

public class CuratorBio extends DaisyBase implements Parcelable {

	@Key
	private DaisyBase.DaisyBaseType type;

	@Key
	private String length;

	@Key
	private String content;

	@Key
	private RefsMetaDataDetails subject;

	public CuratorBio(){}

	public String getLength() {
		return length;
	}

	public String getContent() {
		return content;
	}

	public RefsMetaDataDetails getSubject() {
		return subject;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// Writes the enum constant's name, not its ordinal or JSON value, so type must be non-null
		// here. The Parcel constructor maps the name back with valueOf, for example "BIO" back to
		// BIO.
		dest.writeString(type.name());
		dest.writeString(length);
		dest.writeString(content);
		dest.writeParcelable(subject, flags);
	}

	public static final Parcelable.Creator<CuratorBio> CREATOR = new Parcelable.Creator<CuratorBio>() {

		public CuratorBio createFromParcel(Parcel in)
		{
			return new CuratorBio(in);
		}

		public CuratorBio[] newArray(int size)
		{
			return new CuratorBio[size];
		}
	};

	public CuratorBio(Parcel in) {
		type = DaisyBase.DaisyBaseType.valueOf(in.readString());
		length = in.readString();
		content = in.readString();
		// The class loader lets the parcel find the CREATOR of RefsMetaDataDetails.
		subject = in.readParcelable(RefsMetaDataDetails.class.getClassLoader());
	}

	@Override
	public String toString() {
		return "CuratorBio [type=" + type + ", length=" + length
				+ ", content=" + content + ", subject=" + subject + "]";
	}

}
