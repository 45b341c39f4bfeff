/*
 * Holds one double-wide recommendation entry, shaped like a playlist with a name, an owner display
 * name, an access level and a track count. The fields are mapped from JSON keys through @Key and
 * @SerializedName. The entry is parceled by writing each field in a fixed order, and the
 * package-private constructor reads them back in the same order through CREATOR. The two enum
 * fields travel as their constant names.
 */
package com.talmera.androidsdk.model.justforyou;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.RefsMetadata;
import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

public class JustForYouDoubleWideContent implements Parcelable {

    @Key
    private DaisyTypeWithId type;
    @Key
    private String id;
    @Key
    private String name;
    @Key @SerializedName("user_display_name")
    private String userDisplayName;
    @Key
    private String description;
    @Key
    private int duration;
    @Key @SerializedName("created_at")
    private String createdAt;
    @Key @SerializedName("updated_at")
    private String updatedAt;
    @Key
    private Playlist.ACCESSLEVEL access;
    @Key @SerializedName("total_tracks")
    private int totalTracks;
    @Key
    private RefsMetadata refs;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public void setUserDisplayName(String userDisplayName) {
        this.userDisplayName = userDisplayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Playlist.ACCESSLEVEL getAccess() {
        return access;
    }

    public void setAccess(Playlist.ACCESSLEVEL access) {
        this.access = access;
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
        // The null type is replaced on the object itself, so after parceling getType returns
        // PLAYLIST rather than null. Without this, type.name() would throw, and the reader's
        // valueOf cannot accept a null name.
        if (type == null) {
            type = DaisyTypeWithId.PLAYLIST;
        }
        // Order is type, id, name, userDisplayName, description, duration, createdAt, updatedAt,
        // access, totalTracks, refs. Adding or moving a field means changing the constructor the
        // same way.
        parcel.writeString(type.name());
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(userDisplayName);
        parcel.writeString(description);
        parcel.writeInt(duration);
        parcel.writeString(createdAt);
        parcel.writeString(updatedAt);
        // Like type, a null access is saved back into the field as PRIVATE before it is written. A
        // reader therefore always gets a constant name to pass to valueOf.
        if (access == null) {
            access = Playlist.ACCESSLEVEL.PRIVATE;
        }
        parcel.writeString(access.name());
        parcel.writeInt(totalTracks);
        // refs may be null. writeParcelable writes a null marker for it, and readParcelable
        // returns null in that case.
        parcel.writeParcelable(refs, i);
    }

    public static final Parcelable.Creator<JustForYouDoubleWideContent> CREATOR = new Parcelable.Creator<JustForYouDoubleWideContent>() {
        public JustForYouDoubleWideContent createFromParcel(Parcel in) {
            return new JustForYouDoubleWideContent(in);
        }

        public JustForYouDoubleWideContent[] newArray(int size) {
            return new JustForYouDoubleWideContent[size];
        }
    };

    /**
     * Package-private, so other code builds instances from a Parcel only through CREATOR.
     */
    JustForYouDoubleWideContent(Parcel in) {
        super();
        // valueOf throws IllegalArgumentException for a name that is not a DaisyTypeWithId
        // constant, and NullPointerException for null. Parcels written by writeToParcel always
        // carry a name.
        type = DaisyTypeWithId.valueOf(in.readString());
        id = in.readString();
        name = in.readString();
        userDisplayName = in.readString();
        description = in.readString();
        duration = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
        // Throws likewise if the string is not a Playlist.ACCESSLEVEL constant name.
        access = Playlist.ACCESSLEVEL.valueOf(in.readString());
        totalTracks = in.readInt();
        // RefsMetadata's class loader is passed so the nested Parcelable can be found when the
        // Parcel is read.
        refs = in.readParcelable(RefsMetadata.class.getClassLoader());
    }
}
