package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

/**
 * 
 * class representing the artist bio which is used in {@link ArtistBioResponse}.
 *
 */
public class ArtistBio extends DaisyBase implements Parcelable {
    @Key
    private DaisyBaseType type;
    @Key
    private String length;

    @Key
    private String content;

    @Key
    private RefsMetaDataDetails subject;

    public ArtistBio() {

    };
    
    public String getLength() {
        return length;
    }

    public String getContent() {
        return content;
    }

    public RefsMetaDataDetails getSubject() {
        return subject;
    }

    public static final Parcelable.Creator<ArtistBio> CREATOR =
            new Parcelable.Creator<ArtistBio>() {
                public ArtistBio createFromParcel(Parcel p) {
                    return new ArtistBio(p);
                }

                public ArtistBio[] newArray(int size) {
                    return new ArtistBio[size];
                }
            };

    /**
     * Reads in the same order writeToParcel writes. A null type name is read back as a null type;
     * any other name goes through valueOf, so an unknown name throws here.
     */
    public ArtistBio(Parcel p) {
        String typeName = p.readString();
        type = typeName == null ? null : DaisyBaseType.valueOf(typeName);
        length = p.readString();
        content = p.readString();
        subject = p.readParcelable(RefsMetaDataDetails.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A bio with no type writes a null type name.
        out.writeString(type == null ? null : type.name());
        out.writeString(length);
        out.writeString(content);
        // subject is nested through its own Parcelable methods, and the parcel constructor reads
        // it with its class loader.
        out.writeParcelable(subject, flags);
    }

    @Override
    public String toString() {
        return "ArtistBio [type=" + type + ", length=" + length + ", content="
                + content + ", subject=" + subject + "]";
    }
}
