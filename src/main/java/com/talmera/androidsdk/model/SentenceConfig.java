/*
 * Holds a type string and four lists of SentenceRef (places, activities, people and genres),
 * mapped from JSON with @Key. Every list starts empty through its field initialiser. writeToParcel
 * writes the type and then the lists. The Parcel constructor reads them back in the same order
 * into those initialised lists.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

import java.util.ArrayList;

public class SentenceConfig implements Parcelable {
    
    @Key private String type;
    /**
     * Field initialisers run in every constructor, so these lists are non-null unless a setter
     * replaces one with null.
     */
    @Key private ArrayList<SentenceRef> places = new ArrayList<SentenceRef>();
    @Key private ArrayList<SentenceRef> activities = new ArrayList<SentenceRef>();
    @Key private ArrayList<SentenceRef> people = new ArrayList<SentenceRef>();
    @Key private ArrayList<SentenceRef> genres = new ArrayList<SentenceRef>();
    
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<SentenceRef> getPlaces() {
        return places;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show through
     * getPlaces.
     */
    public void setPlaces(ArrayList<SentenceRef> places) {
        this.places = places;
    }

    public ArrayList<SentenceRef> getActivities() {
        return activities;
    }

    public void setActivities(ArrayList<SentenceRef> activities) {
        this.activities = activities;
    }

    public ArrayList<SentenceRef> getPeople() {
        return people;
    }

    public void setPeople(ArrayList<SentenceRef> people) {
        this.people = people;
    }

    public ArrayList<SentenceRef> getGenres() {
        return genres;
    }

    public void setGenres(ArrayList<SentenceRef> genres) {
        this.genres = genres;
    }
    
    //parcelable
    public int describeContents() {
        return 0;
    }
    
    /**
     * writeTypedList writes a null list as a count of -1. The reader then adds nothing, so a null
     * list comes back as an empty one.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.type);
        out.writeTypedList(this.places);
        out.writeTypedList(this.activities);
        out.writeTypedList(this.people);
        out.writeTypedList(this.genres);
    }
    
    SentenceConfig(Parcel in) {
        this();
        this.type = in.readString();
        // readTypedList adds into the existing lists, so these must be non-null here.
        in.readTypedList(this.places, SentenceRef.CREATOR);
        in.readTypedList(this.activities, SentenceRef.CREATOR);
        in.readTypedList(this.people, SentenceRef.CREATOR);
        in.readTypedList(this.genres, SentenceRef.CREATOR);
    }
    public SentenceConfig() {}
    
    public static final Parcelable.Creator<SentenceConfig> CREATOR = new Parcelable.Creator<SentenceConfig>() {
        public SentenceConfig createFromParcel(Parcel in) {
            return new SentenceConfig(in);
        }
        
        public SentenceConfig[] newArray(int size) {
            return new SentenceConfig[size];
        }
    };
    
}
