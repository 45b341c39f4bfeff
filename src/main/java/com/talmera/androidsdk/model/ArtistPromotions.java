/*
 * Models an artist's promotion as read from JSON and passes it between Android components as a
 * Parcelable. Its status is a raw int, and PROMO_STATUS gives names to those ints, so callers
 * compare getStatus() with PROMO_STATUS.ACTIVE.getStatus(). The fields have no setters; only the
 * JSON parser or the Parcel constructor fills them.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

/**
 * A promotion an artist runs: a title and description, a thumbnail and the url it leads to.
 * status holds the code of a PROMO_STATUS. It is listed among an artist's profile sections,
 * beside albums and playlists.
 */
public class ArtistPromotions extends DaisyObjectWithId implements Parcelable {

    /**
     * The status codes a promotion carries.
     */
    public enum PROMO_STATUS {
        /**
         * ACTIVE is code 1; any other int, such as 0, matches no constant here.
         */
        ACTIVE(1);

        private final int status;

        private PROMO_STATUS(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    @Key
    private String title;

    @Key
    private String description;

    @Key
    private String url;

    @Key
    @SerializedName("thumb_url")
    private String thumbUrl;

    /**
     * Kept as a plain int rather than the enum, so a code the enum does not name still parses.
     */
    @Key
    private int status;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The superclass writes id and type first; the Parcel constructor reads everything back in
     * this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeString(thumbUrl);
        dest.writeInt(status);
    }

    public ArtistPromotions() {
    }

    ArtistPromotions(Parcel in) {
        // Package-private and reached through CREATOR; super(in) reads the superclass fields
        // first, because they lead the parcel.
        super(in);
        title = in.readString();
        description = in.readString();
        url = in.readString();
        thumbUrl = in.readString();
        status = in.readInt();
    }

    public static final Parcelable.Creator<ArtistPromotions> CREATOR = new Parcelable.Creator<ArtistPromotions>() {
        public ArtistPromotions createFromParcel(Parcel in) {
            return new ArtistPromotions(in);
        }

        public ArtistPromotions[] newArray(int size) {
            return new ArtistPromotions[size];
        }
    };
}
