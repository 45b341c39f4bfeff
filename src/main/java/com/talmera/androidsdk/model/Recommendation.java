package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

/**
 * com.talmera.androidsdk.model.Recommendation represents recommendations returned from Beats Music.
 */
public class Recommendation extends DaisyBase implements Parcelable {

    @Key
    private DaisyObjectWithId musicObject;
    @Key
    private List<String> blurbs;
    @Key
    private Long timestamp;

    public Recommendation(DaisyObjectWithId musicObject, List<String> blurbs, Long timestamp) {
        this.musicObject = musicObject;
        this.blurbs = blurbs;
        this.timestamp = timestamp;
    }

    /**
     * Gets the underlying music object.
     * @return the underlying music object.
     */
    public DaisyObjectWithId getMusicObject() {
        return musicObject;
    }

    /**
     * Gets the list of blurbs associated with this recommendation.
     * @return  the list of blurbs associated with this recommendation.
     */
    public List<String> getBlurbs() {
        return blurbs;
    }

    /**
     * Gets the timestamp associated with this recommendation.
     * @return  the timestamp associated with this recommendation.
     */
    public Long getTimestamp() {
        return timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.musicObject, flags);
        dest.writeStringList(this.blurbs);
        // The timestamp is unboxed to a primitive long to be written, and it reads back as a long.
        dest.writeLong(this.timestamp);
    }

    /**
     * Reads back the fields in write order: the music object, then the blurbs, then the timestamp.
     */
    public Recommendation(Parcel in) {
        // On a new instance musicObject is still null at this point, so the DaisyObjectWithId
        // class loader is always the one used.
        if (this.musicObject != null) {
            this.musicObject = in.readParcelable(musicObject.getClass().getClassLoader());
        } else {
            this.musicObject = in.readParcelable(DaisyObjectWithId.class.getClassLoader());
        }
        // blurbs is also always null here, so a fresh list is created for readStringList to fill.
        if (this.blurbs == null) {
            this.blurbs = new ArrayList<String>();
        }
        in.readStringList(this.blurbs);
        this.timestamp = in.readLong();
    }

    public static final Parcelable.Creator<Recommendation> CREATOR = new RecommendationCreator();
}
