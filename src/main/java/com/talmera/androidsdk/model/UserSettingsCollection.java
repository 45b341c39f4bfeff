/*
 * Holds one category of user settings (a label, a name and a nested settings object), mapped from
 * JSON keys by Gson and the Google API client through the annotated fields, and passed between
 * Android components as a Parcelable. The parcel write and the parcel constructor must treat the
 * superclass fields first and then these three fields in the same order. CREATOR rebuilds
 * instances through the parcel constructor.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

public class UserSettingsCollection extends DaisyObjectWithId implements android.os.Parcelable {

    private static final String TAG = UserSettingsCollection.class.getCanonicalName();

    @Key
    @SerializedName("category_label")
    private String categoryLabel;

    @Key
    @SerializedName("category_name")
    private String categoryName;

    @Key
    @SerializedName("settings")
    private UserSettings settings;

    public String getCategoryLabel() {
        return categoryLabel;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public UserSettings getSettings() {
        return settings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields are written first because the parcel constructor also calls super
        // first, so both sides read the same positions.
        super.writeToParcel(dest, flags);
        dest.writeString(this.categoryLabel);
        dest.writeString(this.categoryName);
        dest.writeParcelable(this.settings, flags);
    }

    UserSettingsCollection(Parcel parcel) {
        super(parcel);
        this.categoryLabel = parcel.readString();
        this.categoryName = parcel.readString();
        // The UserSettings class loader lets the nested Parcelable be found; a null settings
        // written by writeParcelable reads back as null.
        this.settings = parcel.readParcelable(UserSettings.class.getClassLoader());
    }

    public static final Parcelable.Creator<UserSettingsCollection> CREATOR = new Parcelable.Creator<UserSettingsCollection>() {
        @Override
        public UserSettingsCollection createFromParcel(Parcel source) {
            return new UserSettingsCollection(source);
        }

        @Override
        public UserSettingsCollection[] newArray(int size) {
            return new UserSettingsCollection[size];
        }
    };
}
