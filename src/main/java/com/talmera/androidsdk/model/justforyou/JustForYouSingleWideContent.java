/*
 * Holds one single-wide recommendation entry, shaped like a release with a title, a format, a
 * release date, flags, popularity and rating. The fields are mapped from JSON keys through @Key
 * and @SerializedName. writeToParcel writes each field in a fixed order, and the package-private
 * constructor used by CREATOR reads them back in that same order. The type enum travels as its
 * constant name, booleans travel as single bytes, and nested refs travel as a Parcelable.
 */
package com.talmera.androidsdk.model.justforyou;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.RefsMetadata;
import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

public class JustForYouSingleWideContent implements Parcelable {

    @Key
    private DaisyTypeWithId type;
    @Key
    private String id;
    @Key
    private String title;
    @Key @SerializedName("release_format")
    private String releaseFormat;
    @Key
    private int duration;
    @Key @SerializedName("parental_advisory")
    private boolean parentalAdvisory;
    @Key
    private float popularity;
    @Key
    private float rating;
    @Key @SerializedName("release_date")
    private String releaseDate;
    @Key
    private boolean streamable;
    @Key @SerializedName("total_tracks")
    private int totalTracks;
    @Key
    private RefsMetadata refs;

    public JustForYouSingleWideContent() {}

    public DaisyTypeWithId getType() {
        return type;
    }

    public void setType(DaisyTypeWithId type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReleaseFormat() {
        return releaseFormat;
    }

    public void setReleaseFormat(String releaseFormat) {
        this.releaseFormat = releaseFormat;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isParentalAdvisory() {
        return parentalAdvisory;
    }

    public void setParentalAdvisory(boolean parentalAdvisory) {
        this.parentalAdvisory = parentalAdvisory;
    }

    public float getPopularity() {
        return popularity;
    }

    public void setPopularity(float popularity) {
        this.popularity = popularity;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public boolean isStreamable() {
        return streamable;
    }

    public void setStreamable(boolean streamable) {
        this.streamable = streamable;
    }

    public int getTotalTracks() {
        return totalTracks;
    }

    public void setTotalTracks(int totalTracks) {
        this.totalTracks = totalTracks;
    }

    public RefsMetadata getRefs() {
        return refs;
    }

    public void setRefs(RefsMetadata refs) {
        this.refs = refs;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null type is replaced on the object itself with ALBUM, so getType returns ALBUM after
        // parceling. This keeps type.name() from throwing and gives the reader's valueOf a valid
        // constant name.
        if (type == null) {
            type = DaisyTypeWithId.ALBUM;
        }
        // Order is type, id, title, releaseFormat, duration, parentalAdvisory, popularity, rating,
        // releaseDate, streamable, totalTracks, refs. The constructor must read in exactly this
        // order, because popularity and rating are both floats and would silently swap if
        // reordered.
        parcel.writeString(type.name());
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeString(releaseFormat);
        parcel.writeInt(duration);
        // Booleans are written as byte 1 for true and 0 for false. The reader treats only 1 as
        // true.
        parcel.writeByte((byte)(parentalAdvisory ? 1 : 0));
        parcel.writeFloat(popularity);
        parcel.writeFloat(rating);
        parcel.writeString(releaseDate);
        parcel.writeByte((byte)(streamable ? 1 : 0));
        parcel.writeInt(totalTracks);
        // A null refs is written as a null marker and comes back as null.
        parcel.writeParcelable(refs, i);
    }

    public static final Parcelable.Creator<JustForYouSingleWideContent> CREATOR = new Parcelable.Creator<JustForYouSingleWideContent>() {
        public JustForYouSingleWideContent createFromParcel(Parcel in) {
            return new JustForYouSingleWideContent(in);
        }

        public JustForYouSingleWideContent[] newArray(int size) {
            return new JustForYouSingleWideContent[size];
        }
    };

    /**
     * Package-private, so other code builds instances from a Parcel only through CREATOR.
     */
    JustForYouSingleWideContent(Parcel in) {
        super();
        // valueOf throws IllegalArgumentException if the string is not a DaisyTypeWithId constant
        // name, and NullPointerException if it is null.
        type = DaisyTypeWithId.valueOf(in.readString());
        id = in.readString();
        title = in.readString();
        releaseFormat = in.readString();
        duration = in.readInt();
        // Compares against 1, so any other byte value reads as false.
        parentalAdvisory = in.readByte() == 1;
        popularity = in.readFloat();
        rating = in.readFloat();
        releaseDate = in.readString();
        streamable = in.readByte() == 1;
        totalTracks = in.readInt();
        refs = in.readParcelable(RefsMetadata.class.getClassLoader());
    }

}
