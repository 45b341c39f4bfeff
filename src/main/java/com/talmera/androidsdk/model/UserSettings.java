/*
 * User settings, currently the single profile-public flag, on top of an object with an id. After
 * the superclass state, the flag is parcelled as a one-element boolean array, and the parcel
 * constructor reads it back into a matching one-element array.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

public class UserSettings extends DaisyObjectWithId implements Parcelable {

	private static final String TAG = UserSettingsCollection.class.getCanonicalName();

	public static final Parcelable.Creator<UserSettings> CREATOR = new Parcelable.Creator<UserSettings>() {

		@Override
		public UserSettings createFromParcel(Parcel source) {
			return new UserSettings(source);
		}

		@Override
		public UserSettings[] newArray(int size) {
			return new UserSettings[size];
		}

	};

	@Key
	@SerializedName("profile_public")
	private boolean profilePublic;

	public boolean isProfilePublic() {
		return profilePublic;
	}

	public void setProfilePublic(boolean profilePublic) {
		this.profilePublic = profilePublic;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		// The array form puts the length on the parcel before the value, which the reader checks.
		dest.writeBooleanArray(new boolean[]{profilePublic});
	}

	UserSettings(Parcel in) {
		super(in);
		// The array length must equal the one written, 1, since readBooleanArray rejects a
		// mismatched length.
		boolean[] boolArr = new boolean[1];
		in.readBooleanArray(boolArr);
		profilePublic = boolArr[0];
	}

}
