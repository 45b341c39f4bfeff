/*
 * Gives both just-for-you entry kinds one supertype and a describeContents of 0; each subclass
 * writes and reads its own content.
 */
package com.talmera.androidsdk.model.justforyou;

import android.os.Parcelable;

import com.talmera.androidsdk.model.DaisyBase;

/**
 * An entry of the just-for-you page, either double-wide or single-wide;
 * {@link JustForYouData#getSingleList()} puts both kinds in one list.
 */
public abstract class JustForYouBase extends DaisyBase implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
