/*
 * Holds one reference taken from an item's metadata: its kind, its id and its display text. The
 * @Key fields are filled by google-api-client data mapping, and the object moves between Android
 * components as a Parcelable. The nested DaisyRefNames enum pairs each JSON ref name with a
 * DaisyBaseType. Writing and reading a parcel must use the same order: id, display, then ref_type.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Value;
import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

public class RefsMetaDataDetails extends DaisyBase implements Parcelable {
    
    @Key private DaisyBaseType ref_type;
    @Key private String id;
    @Key private String display;
    
    public static enum DaisyRefNames implements Parcelable {
        @Value @SerializedName("artists") ARTISTS(DaisyBaseType.ARTIST),
        @Value @SerializedName("album") ALBUM(DaisyBaseType.ALBUM),
        @Value @SerializedName("genres") GENRES(DaisyBaseType.GENRE),
        @Value @SerializedName("label") LABEL(DaisyBaseType.LABEL),
        @Value @SerializedName("user") USER(DaisyBaseType.USER),
        @Value @SerializedName("track") TRACKS(DaisyBaseType.TRACK),
        @Value @SerializedName("curator") CURATOR(DaisyBaseType.CURATOR);
        
        DaisyBase.DaisyBaseType baseType;
        
        DaisyRefNames (DaisyBaseType baseType) {
            this.baseType = baseType;
        }
        
        public int describeContents() {
            return 0;
        }
        
        public void writeToParcel(Parcel out, int flags) {
            // Only the ordinal is stored, so reordering or inserting constants changes what an
            // existing parcel decodes to.
            out.writeInt(ordinal());
        }
        
        public static final Parcelable.Creator<DaisyRefNames> CREATOR = new Parcelable.Creator<DaisyRefNames>() {
            public DaisyRefNames createFromParcel(Parcel in) {
                // The ordinal indexes values() directly, so an out-of-range int throws
                // ArrayIndexOutOfBoundsException.
                return values()[in.readInt()];
            }

            public DaisyRefNames[] newArray(int size) {
                return new DaisyRefNames[size];
            }
        };
    }

    public RefsMetaDataDetails() {}

    @Override
    public String toString() {
        return "RefsMetaDataDetails [ref_type=" + ref_type + ", id=" + id
                + ", display=" + display + "]";
    }

    public DaisyBaseType getRefType() {
        return ref_type;
    }
    
    public void setRefType(DaisyBaseType refType) {
        this.ref_type = refType;
    }
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }
    
    //parcelable
    public int describeContents() {
        return 0;
    }
    
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.id);
        out.writeString(this.display);
        // writeParcelable writes a null marker for a null ref_type, and readParcelable turns that
        // marker back into null.
        out.writeParcelable(this.ref_type, flags);
    }
    
    /**
     * Reads in exactly the order writeToParcel wrote: two strings, then the parcelable type.
     */
    RefsMetaDataDetails(Parcel in) {
        this.id = in.readString();
        this.display = in.readString();
        this.ref_type = in.readParcelable(DaisyBaseType.class.getClassLoader());
    }
    
    public static final Parcelable.Creator<RefsMetaDataDetails> CREATOR = new Parcelable.Creator<RefsMetaDataDetails>() {
        public RefsMetaDataDetails createFromParcel(Parcel in) {
            return new RefsMetaDataDetails(in);
        }

        public RefsMetaDataDetails[] newArray(int size) {
            return new RefsMetaDataDetails[size];
        }
    };
}
