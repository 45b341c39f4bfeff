/*
 * Represents one search hit, parsed from a server response or built on the device through the
 * five-argument constructor. The hit's kind is held both as the inherited type and as resultType,
 * and getImageUrl combines resultType with the inherited id to build a default image URL.
 * Parcelling writes resultType and related as nested Parcelables after the superclass fields.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

/**
 * One hit of a search. display is the hit's name, detail a second line (a track's album, a user's
 * handle) and related the item it belongs to (a track's artist).
 */
public class SearchResult extends DaisyObjectWithId implements Parcelable {

    @Key
    @SerializedName("result_type")
    private DaisyTypeWithId resultType;

    @Key
    private String display;

    @Key
    private String detail;

    @Key
    private RefsMetaDataDetails related;

    /**
     * The five-argument constructor never sets this, so hits built on the device are always
     * unverified.
     */
    @Key
    private boolean verified;

    public SearchResult() {
        super();
    }

    /**
     * A hit found among the items stored on the device, as the offline search makes them.
     */
    public SearchResult(DaisyTypeWithId resultType, String id, String display, String detail, RefsMetaDataDetails related) {
        super();
        setId(id);
        // The same DaisyTypeWithId goes into the inherited type and into resultType, so the two
        // agree for hits built here.
        setType(resultType);
        this.resultType = resultType;
        this.display = display;
        this.detail = detail;
        this.related = related;
    }

    public DaisyTypeWithId getResultType() {
        return resultType;
    }

    public String getDisplay() {
        return display;
    }

    public String getDetail() {
        return detail;
    }

    public RefsMetaDataDetails getRelated() {
        return related;
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * The default image of the hit's item, for example /api/artists/:id/images/default.
     */
    public String getImageUrl() {
        // Uses the inherited three-argument getImageUrl; a null resultType, as when the JSON lacks
        // result_type, is passed on unchanged.
        return getImageUrl(resultType, getId(), "default");
    }

    /**
     * The superclass writes id and type first; the Parcel constructor reads everything back in
     * this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable and readParcelable carry null as null, so a missing resultType or
        // related survives the round trip.
        dest.writeParcelable(resultType, flags);
        dest.writeString(display);
        dest.writeString(detail);
        dest.writeParcelable(related, flags);
        dest.writeByte((byte) (verified ? 1 : 0));
    }

    protected SearchResult(Parcel in) {
        super(in);
        resultType = in.readParcelable(DaisyTypeWithId.class.getClassLoader());
        display = in.readString();
        detail = in.readString();
        related = in.readParcelable(RefsMetaDataDetails.class.getClassLoader());
        verified = in.readByte() == 1;
    }

    public static final Parcelable.Creator<SearchResult> CREATOR = new Parcelable.Creator<SearchResult>() {
        public SearchResult createFromParcel(Parcel in) {
            return new SearchResult(in);
        }

        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }
    };
}
