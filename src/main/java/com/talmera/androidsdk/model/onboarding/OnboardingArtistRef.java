/*
 * Models an onboarding item, either an artist or an entity, by its ref type, id and display text,
 * filled from JSON through the field annotations or from a Parcel. Equality and hashing use all
 * three fields, and the parcel write and read must keep the same field order. For artist refs it
 * can also build an image URL from the id and the onboarding artist image route.
 */
package com.talmera.androidsdk.model.onboarding;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.DaisyBase;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.network.HttpRequestExecutor;
import com.google.api.client.util.Value;
import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

/**
 *
 * An object that represents an artist on the onboarding API.
 *
 */
public class OnboardingArtistRef extends DaisyBase implements Parcelable {

	private final static String TAG = OnboardingArtistRef.class.getSimpleName();

	/**
	 * The parcel stores these constants by name, so renaming one breaks reading parcels written
	 * under the old name, and getImageUrl matches the text artist, so renaming that constant stops
	 * image URLs.
	 */
	public static enum OnboardingRefTypes {
		artist,
		entity
	}

    public OnboardingArtistRef() {};
    
	public OnboardingArtistRef(OnboardingRefTypes refType, String id, String display) {
		this.refType = refType;
		this.id = id;
		this.display = display;
	}

	/**
	 * Gson reads this field from the ref_type JSON key; a value that is not a constant name leaves
	 * it null.
	 */
	@Value
	@SerializedName("ref_type")
    private OnboardingRefTypes refType;

	@Key
	private String id;

    @Key
    private String display;

    public OnboardingRefTypes getRefType() {
        return refType;
    }

    public void setRefType(OnboardingRefTypes refType) {
        this.refType = refType;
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

    /**
     * Returns the display text, which may be null; getImageUrl uses it in its log message.
     */
    public String toString() {
        return this.display;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((display == null) ? 0 : display.hashCode());
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((refType == null) ? 0 : refType.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(obj == null) {
            return false;
        }
        // Requires the exact same class, so a subclass instance never equals a base instance even
        // with the same field values.
        if(getClass() != obj.getClass()) {
            return false;
        }
        com.talmera.androidsdk.model.onboarding.OnboardingArtistRef other = (com.talmera.androidsdk.model.onboarding.OnboardingArtistRef) obj;
        // A null field matches only null, e.g. two refs with null display and equal id and type
        // are equal.
        if(display == null) {
            if(other.display != null) {
                return false;
            }
        } else if(!display.equals(other.display)) {
            return false;
        }
        if(id == null) {
            if(other.id != null) {
                return false;
            }
        } else if(!id.equals(other.id)) {
            return false;
        }
        if(refType == null) {
            if(other.refType != null) {
                return false;
            }
        } else if(!refType.equals(other.refType)) {
            return false;
        }
        return true;
    }

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	 {
		// The write order of refType name, id and display must match the reading constructor; a
		// null type is written as a null string.
		out.writeString(this.refType == null ? null : this.refType.name());
		out.writeString(id);
		out.writeString(display);
	 }
	
	OnboardingArtistRef(Parcel in)
	 {
		String refTypeName = in.readString();
		// valueOf throws IllegalArgumentException on a name that is not a constant.
		this.refType = refTypeName == null ? null : OnboardingRefTypes.valueOf(refTypeName);
		this.id = in.readString();
		this.display = in.readString();
	 }

	public static final Parcelable.Creator<com.talmera.androidsdk.model.onboarding.OnboardingArtistRef> CREATOR =
     new Parcelable.Creator<com.talmera.androidsdk.model.onboarding.OnboardingArtistRef>()
	 {
	     public com.talmera.androidsdk.model.onboarding.OnboardingArtistRef createFromParcel(Parcel in)
	     {
	         return new com.talmera.androidsdk.model.onboarding.OnboardingArtistRef(in);
	     }
	
	     public com.talmera.androidsdk.model.onboarding.OnboardingArtistRef[] newArray(int size)
	     {
	         return new com.talmera.androidsdk.model.onboarding.OnboardingArtistRef[size];
	     }
	 };


    /**
     * @return The image URL for the artist ref, or <code>null</code> if there isn't one (e.g. for
     * non-artist refs).
     */
    public String getImageUrl() {
        if(this.refType == null || this.refType.name() == null) {
            return null;
        }
        // Only the artist type gets a URL; entity refs fall through to null.
        if(this.refType.name().equals("artist")) {
            // Binds the id under the :id key passed with the route to buildDefaultUrl.
            final RequestParams requestParams = new RequestParams(":id", id);
            try {
                return HttpRequestExecutor.buildDefaultUrl(
                		ApiRoute.OnboardingArtistImage, requestParams).toString();
            } catch(Exception e) {
                // Any failure while building the URL is logged, and the method returns null
                // instead of throwing.
                Log.e(TAG, "Could not get image URL for " + toString(), e);
            }
        }
        return null;
    }
}
