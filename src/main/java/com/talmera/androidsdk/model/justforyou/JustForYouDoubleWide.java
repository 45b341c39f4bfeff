/*
 * Binds one double-wide just-for-you entry and its content, and carries that content through a
 * Parcel as a single nested Parcelable.
 */
package com.talmera.androidsdk.model.justforyou;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

/**
 * A double-wide entry of the just-for-you page, holding the item it shows.
 */
public class JustForYouDoubleWide extends JustForYouBase {

    @Key
    private JustForYouDoubleWideContent content;

    public JustForYouDoubleWide() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only value written, so the Parcel constructor reads exactly this one entry; a null
        // content round-trips as null.
        dest.writeParcelable(content, flags);
    }

    JustForYouDoubleWide(Parcel in) {
        // The content class's loader lets the Parcel find that class while unmarshalling.
        content = in.readParcelable(JustForYouDoubleWideContent.class.getClassLoader());
    }

    public static final Parcelable.Creator<JustForYouDoubleWide> CREATOR = new Parcelable.Creator<JustForYouDoubleWide>() {
        public JustForYouDoubleWide createFromParcel(Parcel in) {
            return new JustForYouDoubleWide(in);
        }

        public JustForYouDoubleWide[] newArray(int size) {
            return new JustForYouDoubleWide[size];
        }
    };
}
