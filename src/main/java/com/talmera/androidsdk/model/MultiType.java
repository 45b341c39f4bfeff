/*
 * Wraps one DaisyObjectWithId, such as the album, playlist or track that MultitypeDeserializer
 * picks, so that different kinds of item can share one list type. It parcels the wrapped object
 * after the superclass fields.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.crashlytics.android.Crashlytics;
import com.google.api.client.util.Key;

/**
 * The MultiType data model
 *
 */
public class MultiType extends DaisyObjectWithId implements Parcelable {
    public final static Parcelable.Creator<MultiType> CREATOR = new Parcelable.Creator<MultiType>() {
        @Override
        public MultiType createFromParcel(Parcel parcel) {
            MultiType multiType = new MultiType(parcel);
            return multiType;
        }

        @Override
        public MultiType[] newArray(int size) {
            return new MultiType[size];
        }
    };

    @Key
    private DaisyObjectWithId musicObject;

    /**
     * MultiType base constructor
     */
    public MultiType(DaisyObjectWithId musicObject) {
        super();

        this.musicObject = musicObject;
    }

    public DaisyObjectWithId getMusicObject() {
        return musicObject;
    }

    public void setMusicObject(DaisyObjectWithId musicObject) {
        this.musicObject = musicObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeValue records the kind of value along with it, so readValue can rebuild the
        // concrete subclass; a null object is written as null.
        dest.writeValue(musicObject);
    }

    public MultiType(Parcel parcel) {
        super(parcel);

        try {
            // If this read fails, the exception is reported to Crashlytics and musicObject stays
            // null, so the error does not reach the CREATOR.
            this.musicObject = (DaisyObjectWithId) parcel.readValue(DaisyObjectWithId.class.getClassLoader());
        } catch (Exception ex) {
            Crashlytics.logException(new Exception("MultiType Parcel error ", ex));
        }
    }
}
