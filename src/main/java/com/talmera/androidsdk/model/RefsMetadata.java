/*
 * Groups an item's references by kind. The list fields are artists, genres, tracks and similars,
 * and the single fields are author, album, label and user. initRelevantRefs, getRef and
 * getRefArray reach these fields by reflection, using a DaisyRefNames constant's name in lower
 * case as the field name, so constant names and field names must stay in step. The no-arg
 * constructor creates all four lists. The refs constructor sets only the fields named, leaving the
 * rest null. Parcelling writes the four lists and then the four single refs, and the Parcel
 * constructor reads them back in that order.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.talmera.androidsdk.model.RefsMetaDataDetails.DaisyRefNames;
import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

public class RefsMetadata extends DaisyBase implements Parcelable {
    
    private static final String TAG = RefsMetadata.class.getCanonicalName();
    
    @Key private List<RefsMetaDataDetails> artists;
    @Key private List<RefsMetaDataDetails> genres;
    @Key private RefsMetaDataDetails author;
    @Key private RefsMetaDataDetails album;
    @Key private List<RefsMetaDataDetails> tracks;
    @Key private RefsMetaDataDetails label;
    @Key private RefsMetaDataDetails user;
    @Key private List<RefsMetaDataDetails> similars;

    
    /**
     * The lists are created here so that the Parcel constructor can fill them with readTypedList;
     * the single refs stay null.
     */
    public RefsMetadata() {
        super();
        artists = new ArrayList<RefsMetaDataDetails>();
        genres = new ArrayList<RefsMetaDataDetails>();
        tracks = new ArrayList<RefsMetaDataDetails>();
        similars = new ArrayList<RefsMetaDataDetails>();
    }
    
    /**
     * Creates the metadata with only the fields of the given refs initialised.
     */
    public RefsMetadata(DaisyRefNames[] refs) {
        super();
        initRelevantRefs(refs);
    }
    
    /**
     * For each name, finds the field and replaces its value with a fresh empty ArrayList if it is
     * declared as List, or a fresh RefsMetaDataDetails if it is declared as that class. For
     * example, GENRES gives "genres", a List, so it gets a new list. The private fields can be set
     * without setAccessible because the caller is the declaring class. An empty array changes
     * nothing.
     */
    public void initRelevantRefs(DaisyRefNames[] refs) {
        for (DaisyRefNames ref : refs) {
            try {
                // getType returns the declared, erased type, so List<RefsMetaDataDetails> fields
                // compare equal to List.class here.
                Class<? extends Object> fieldType = 
                        RefsMetadata.class.getDeclaredField(ref.name().toLowerCase()).getType();
                if (fieldType == List.class)
                    RefsMetadata.class.getDeclaredField(ref.name().toLowerCase()).set(this, new ArrayList<RefsMetaDataDetails>());
                else if (fieldType == RefsMetaDataDetails.class)
                    RefsMetadata.class.getDeclaredField(ref.name().toLowerCase()).set(this, new RefsMetaDataDetails());
            } catch (NoSuchFieldException e) {
                // A constant with no field of that name, such as CURATOR, is logged as a warning
                // and the loop goes on with the next one.
                Log.w(TAG, e.getMessage());
            } catch (IllegalArgumentException e){
                Log.w(TAG, e.getMessage());
            } catch (IllegalAccessException e){
                Log.w(TAG, e.getMessage());
            }
        }
    }
    
    /**
     * Get a refs meta details for each type. Caution: the refs will not be returned
     * if the ref meta details object was not initiated by passing a DaisyRefNames enum
     * to the constructor.
     */
    public RefsMetaDataDetails getRef(DaisyRefNames refsType) {
        // Casts the field value to a single ref, so a list-backed name such as ARTISTS with a
        // non-null list throws ClassCastException, which none of the catches handle. Reflection
        // lookup failures are logged, and the method then returns null.
        try {
            RefsMetaDataDetails val = (RefsMetaDataDetails) RefsMetadata.class.getDeclaredField(refsType.name().toLowerCase()).get(this);
            // A null field means the ref was neither initialised nor parsed. This RuntimeException
            // is not one of the caught types, so it reaches the caller.
            if (val == null)
                throw new RuntimeException("Developer error, requested ref " + refsType + " for this item is null, may be an invalid request");
            return val;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } catch (IllegalAccessException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } catch (NoSuchFieldException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }
    
    /**
     * Get a ref meta details array for each type. Caution: The refs will not be returned
     * if the ref meta details object was not initiated by passing a DaisyRefNames enum
     * to the constructor.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<RefsMetaDataDetails> getRefArray(DaisyRefNames refsType) {
        // Unlike getRef, this returns a null field as null rather than throwing. A single-ref name
        // such as ALBUM with a non-null value throws ClassCastException to the caller.
        try {
            return (ArrayList<RefsMetaDataDetails>) RefsMetadata.class.getDeclaredField(refsType.name().toLowerCase()).get(this);
        } catch (IllegalArgumentException e){
            Log.w(TAG, e.getMessage());
        } catch (IllegalAccessException e){
            Log.w(TAG, e.getMessage());
        } catch (NoSuchFieldException e){
            Log.w(TAG, e.getMessage());
        }
        return null;
    }
    
    @Override
    public String toString() {
        return "RefsMetadata [artists=" + artists + ", genres=" + genres
                + ", album=" + album + ", tracks=" + tracks + ", label="
                + label + ", user=" + user + "]";
    }
    
    public List<RefsMetaDataDetails> getArtists() {
        return artists;
    }
    
    public List<RefsMetaDataDetails> getGenres() {
        return genres;
    }
    
    public List<RefsMetaDataDetails> getTracks() {
        return tracks;
    }
    
    public RefsMetaDataDetails getAlbum() {
        return album;
    }

    public void setAlbum(RefsMetaDataDetails album) {
        this.album = album;
    }

    public RefsMetaDataDetails getLabel() {
        return label;
    }
    
    public RefsMetaDataDetails getUser() {
        return user;
    }
    
    public RefsMetaDataDetails getAuthor() {
        return author;
    }
    
    public void setAuthor(RefsMetaDataDetails author) {
        this.author = author;
    }
    
    //parcelable
    public int describeContents() {
        return 0;
    }
    
    /**
     * The four lists are written first, then the four single refs; the Parcel constructor must
     * read in this same order. writeTypedList writes a null list as a count of -1, which
     * readTypedList treats as no items. As a result, a null list comes back as the empty list that
     * this() created.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(this.artists);
        out.writeTypedList(this.genres);
        out.writeTypedList(this.tracks);
        out.writeTypedList(this.similars);
        out.writeParcelable(this.album, flags);
        out.writeParcelable(this.label, flags);
        out.writeParcelable(this.user, flags);
        out.writeParcelable(this.author, flags);
    }
    
    RefsMetadata(Parcel in) {
        // Runs the no-arg constructor so that each readTypedList has a non-null list to add into.
        this();
        in.readTypedList(this.artists, RefsMetaDataDetails.CREATOR);
        in.readTypedList(this.genres, RefsMetaDataDetails.CREATOR);
        in.readTypedList(this.tracks, RefsMetaDataDetails.CREATOR);
        in.readTypedList(this.similars, RefsMetaDataDetails.CREATOR);
        // Each single ref may read back as null when null was written.
        this.album = in.readParcelable(RefsMetaDataDetails.class.getClassLoader());
        this.label = in.readParcelable(RefsMetaDataDetails.class.getClassLoader());
        this.user = in.readParcelable(RefsMetaDataDetails.class.getClassLoader());
        this.author = in.readParcelable(RefsMetaDataDetails.class.getClassLoader());
    }
    
    public static final Parcelable.Creator<RefsMetadata> CREATOR = new Parcelable.Creator<RefsMetadata>() {
        public RefsMetadata createFromParcel(Parcel in) {
            return new RefsMetadata(in);
        }

        public RefsMetadata[] newArray(int size) {
            return new RefsMetadata[size];
        }
    };
}
