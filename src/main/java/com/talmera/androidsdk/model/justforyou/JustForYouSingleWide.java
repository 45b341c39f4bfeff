/*
 * Binds one single-wide just-for-you entry and its content, and carries that content through a
 * Parcel as a single nested Parcelable.
 */
package com.talmera.androidsdk.model.justforyou;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

/**
 * A single-wide entry of the just-for-you page, holding the item it shows.
 */
public class JustForYouSingleWide extends JustForYouBase {

    @Key
    private JustForYouSingleWideContent content;

    public JustForYouSingleWide() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only value written, so the Parcel constructor reads exactly this one entry; a null
        // content round-trips as null.
        dest.writeParcelable(content, flags);
    }

    JustForYouSingleWide(Parcel in) {
        // The content class's loader lets the Parcel find that class while unmarshalling.
        content = in.readParcelable(JustForYouSingleWideContent.class.getClassLoader());
    }

    public static final Parcelable.Creator<JustForYouSingleWide> CREATOR = new Parcelable.Creator<JustForYouSingleWide>() {
        public JustForYouSingleWide createFromParcel(Parcel in) {
            return new JustForYouSingleWide(in);
        }

        public JustForYouSingleWide[] newArray(int size) {
            return new JustForYouSingleWide[size];
        }
    };
}
