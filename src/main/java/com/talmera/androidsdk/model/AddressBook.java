/*
 * Holds two lists, Relationship entries under matched and plain strings under unknown, which start
 * empty and are filled from JSON through @Key or replaced through setters. It moves through a
 * Parcel as the two lists in a fixed order.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

import java.util.ArrayList;

/**
 * 
 * class representing the {@link AddressBook}.
 *
 */
public class AddressBook implements Parcelable {

    /**
     * Calls this() first because readList and readStringList fill an existing list and need a
     * non-null one. It reads matched, then unknown, which is the order writeToParcel writes them.
     */
    AddressBook(Parcel in) {
        this();
        in.readList(matched, Relationship.class.getClassLoader());
        in.readStringList(unknown);
    }

    public static final Parcelable.Creator<AddressBook> CREATOR = new Parcelable.Creator<AddressBook>() {
        public AddressBook createFromParcel(Parcel in) {
            return new AddressBook(in);
        }

        public AddressBook[] newArray(int size) {
            return new AddressBook[size];
        }
    };

    @Key
    private ArrayList<Relationship> matched;

    @Key
    private ArrayList<String> unknown;

    public AddressBook() {
        matched = new ArrayList<Relationship>();
        unknown = new ArrayList<String>();
    }

    public ArrayList<Relationship> getMatched() {
        return matched;
    }

    public void setMatched(ArrayList<Relationship> matched) {
        this.matched = matched;
    }

    public ArrayList<String> getUnknown() {
        return unknown;
    }

    public void setUnknown(ArrayList<String> unknown) {
        this.unknown = unknown;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here must stay matched, then unknown, so that it lines up with the Parcel
        // constructor.
        parcel.writeList(matched);
        parcel.writeStringList(unknown);
    }

}
