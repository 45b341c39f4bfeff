/*
 * Holds a sentence made of a type string and four SentenceRef slots: place, activity, people and
 * genre. The fields are mapped from JSON through @Key. Parcelling writes these fields in that
 * order, and the Parcel constructor reads them back the same way. Any slot may be null, since
 * writeParcelable writes a null marker that readParcelable returns as null.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

public class Sentence implements Parcelable {
    
    @Key private String type;
    @Key private SentenceRef place;
    @Key private SentenceRef activity;
    @Key private SentenceRef people;
    @Key private SentenceRef genre;
    
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SentenceRef getPlace() {
        return place;
    }

    public void setPlace(SentenceRef place) {
        this.place = place;
    }

    public SentenceRef getActivity() {
        return activity;
    }

    public void setActivity(SentenceRef activity) {
        this.activity = activity;
    }

    public SentenceRef getPeople() {
        return people;
    }

    public void setPeople(SentenceRef people) {
        this.people = people;
    }

    public SentenceRef getGenre() {
        return genre;
    }

    /**
     * Sets the single genre ref that getGenre returns.
     */
    public void setGenres(SentenceRef genre) {
        this.genre = genre;
    }

    //parcelable
    public int describeContents() {
        return 0;
    }
    
    /**
     * The order here (type, place, activity, people, genre) must match the reads in the Parcel
     * constructor.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.type);
        out.writeParcelable(this.place, 0);
        out.writeParcelable(this.activity, 0);
        out.writeParcelable(this.people, 0);
        out.writeParcelable(this.genre, 0);
    }
    
    Sentence(Parcel in) {
        // One class loader serves all four reads because every slot is a SentenceRef.
        ClassLoader cl = SentenceRef.class.getClassLoader();
        this.type = in.readString();
        this.place = in.readParcelable(cl);
        this.activity = in.readParcelable(cl);
        this.people = in.readParcelable(cl);
        this.genre = in.readParcelable(cl);
    }
    public Sentence() {}
    
    public static final Parcelable.Creator<Sentence> CREATOR = new Parcelable.Creator<Sentence>() {
        public Sentence createFromParcel(Parcel in) {
            return new Sentence(in);
        }
        
        public Sentence[] newArray(int size) {
            return new Sentence[size];
        }
    };
}
