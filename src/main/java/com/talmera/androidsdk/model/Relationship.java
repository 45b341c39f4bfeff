/*
 * Pairs a relation status with the RelativeUser it concerns. Both fields are mapped through @Key
 * and parcelled together. The RelationStatus enum maps JSON strings to constants and parcels
 * itself by ordinal. writeToParcel writes the status and then the user, and the Parcel constructor
 * reads them back in that order.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Value;
import com.google.api.client.util.Key;
import com.google.gson.annotations.SerializedName;

public class Relationship extends DaisyBase implements Parcelable {
    
    @Key protected RelationStatus relation;
    @Key protected RelativeUser object;
    
    public static enum RelationStatus implements Parcelable  {
        @SerializedName("none") @Value("none")
        NONE,
        @SerializedName("follows") @Value("follows")
        FOLLOWS, 
        @SerializedName("followed_by") @Value("followed_by")
        FOLLOWED_BY,
        @SerializedName("mutual") @Value("mutual")
        MUTUAL;
        
        public int describeContents() {
            return 0;
        }
        
        public void writeToParcel(Parcel out, int flags) {
            // Stores only the ordinal, so reordering or inserting constants changes what an
            // existing parcel decodes to; createFromParcel indexes values() with it.
            out.writeInt(ordinal());
        }
        
        public static final Parcelable.Creator<RelationStatus> CREATOR = new Parcelable.Creator<RelationStatus>() {
            public RelationStatus createFromParcel(Parcel in) {
                return values()[in.readInt()];
            }
            
            public RelationStatus[] newArray(int size) {
                return new RelationStatus[size];
            }
        };
    }

    @Override
    public String toString() {
        return "Relationship [relation=" + relation + ", object=" + object
                + "]";
    }

    public RelationStatus getRelation() {
        return relation;
    }
    
    public void setRelation(RelationStatus relation) {
        this.relation = relation;
    }
    
    public RelativeUser getUserObject() {
        return object;
    }
    
    //parcelable
    public int describeContents() {
        return 0;
    }
    
    
    public void writeToParcel(Parcel out, int flags) {
        // Both fields go through writeParcelable, so either may be null and will read back as
        // null.
        out.writeParcelable(relation, 0);
        out.writeParcelable(object, 0);
    }
    
    /**
     * Each read uses the class loader of its own type, so readParcelable can find that type's
     * CREATOR; the order mirrors writeToParcel.
     */
    Relationship(Parcel in) {
        this.relation = in.readParcelable(RelationStatus.class.getClassLoader());
        this.object = in.readParcelable(RelativeUser.class.getClassLoader());
    } 
    
    /**
     * Leaves both fields null until parsing or setRelation fills them.
     */
    public Relationship() {
        
    }
    
    public static final Parcelable.Creator<Relationship> CREATOR = new Parcelable.Creator<Relationship>() {
        public Relationship createFromParcel(Parcel in) {
            return new Relationship(in);
        }
        
        public Relationship[] newArray(int size) {
            return new Relationship[size];
        }
    };

}
