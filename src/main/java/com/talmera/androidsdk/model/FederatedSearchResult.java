/*
 * Groups search hits by category into separate SearchResult lists, plus a string list named
 * sequence, all filled from JSON through the @Key fields, and parcels them for passing between
 * Android components. The no-argument constructor starts every list empty. The Parcel constructor
 * relies on that, filling those lists in the order writeToParcel writes them. Getters hand out the
 * stored lists themselves and setters keep the caller's list reference, so changes made on either
 * side show up in this object.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.client.util.Key;

import java.util.ArrayList;

/**
 * Federated search result data model
 */
public class FederatedSearchResult extends DaisyObjectWithId implements Parcelable {
    public final static Parcelable.Creator<FederatedSearchResult> CREATOR = new Parcelable.Creator<FederatedSearchResult>() {
        @Override
        public FederatedSearchResult createFromParcel(Parcel parcel) {
            return new FederatedSearchResult(parcel);
        }

        @Override
        public FederatedSearchResult[] newArray(int size) {
            return new FederatedSearchResult[size];
        }
    };

    /**
     * Plain strings, written and read with the string-list parcel calls rather than the writeList
     * and readList used for the SearchResult lists below.
     */
    @Key
    private ArrayList<String> sequence;

    @Key
    private ArrayList<SearchResult> tracks;

    @Key
    private ArrayList<SearchResult> albums;

    @Key
    private ArrayList<SearchResult> artists;

    @Key
    private ArrayList<SearchResult> users;

    @Key
    private ArrayList<SearchResult> playlists;

    @Key
    private ArrayList<SearchResult> genres;

    @Key
    private ArrayList<SearchResult> curators;

    /**
     * FederatedSearchResult base constructor - instantiate empty fields
     */
    public FederatedSearchResult(){
        super();
        // Each list starts empty, so a getter returns an empty list rather than null unless a
        // setter has replaced it.
        sequence = new ArrayList<>();
        tracks = new ArrayList<>();
        albums = new ArrayList<>();
        artists = new ArrayList<>();
        users = new ArrayList<>();
        playlists = new ArrayList<>();
        genres = new ArrayList<>();
        curators = new ArrayList<>();
    }

    /**
     * Get the results sequence
     */
    public ArrayList<String> getSequence() {
        return sequence;
    }

    /**
     * Set the results sequence
     */
    public void setSequence(ArrayList<String> sequence) {
        // Keeps the given reference; passing null makes the getter return null and hands null to
        // writeStringList.
        this.sequence = sequence;
    }

    /**
     * Get tracks
     */
    public ArrayList<SearchResult> getTracks() {
        return tracks;
    }

    /**
     * Set tracks
     */
    public void setTracks(ArrayList<SearchResult> tracks) {
        this.tracks = tracks;
    }

    /**
     * Get albums
     */
    public ArrayList<SearchResult> getAlbums() {
        return albums;
    }

    /**
     * Set albums
     */
    public void setAlbums(ArrayList<SearchResult> albums) {
        this.albums = albums;
    }

    /**
     * Get artists
     */
    public ArrayList<SearchResult> getArtists() {
        return artists;
    }

    /**
     * Set artists
     */
    public void setArtists(ArrayList<SearchResult> artists) {
        this.artists = artists;
    }

    /**
     * Get users
     */
    public ArrayList<SearchResult> getUsers() {
        return users;
    }

    /**
     * Set users
     */
    public void setUsers(ArrayList<SearchResult> users) {
        this.users = users;
    }

    /**
     * Get playlists
     */
    public ArrayList<SearchResult> getPlaylists() {
        return playlists;
    }

    /**
     * Set playlists
     */
    public void setPlaylists(ArrayList<SearchResult> playlists) {
        this.playlists = playlists;
    }

    /**
     * Get genres
     */
    public ArrayList<SearchResult> getGenres() {
        return genres;
    }

    /**
     * Set genres
     */
    public void setGenres(ArrayList<SearchResult> genres) {
        this.genres = genres;
    }

    /**
     * Get curators
     */
    public ArrayList<SearchResult> getCurators() {
        return curators;
    }

    /**
     * Set curators
     */
    public void setCurators(ArrayList<SearchResult> curators) {
        this.curators = curators;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields go first, then the lists in a fixed order that the Parcel
        // constructor reads back in the same order; a new list must be added at the same position
        // in both places.
        super.writeToParcel(dest, flags);
        dest.writeStringList(sequence);
        // writeList writes each element through Parcel.writeValue, so every SearchResult must be a
        // type writeValue can handle, such as a Parcelable.
        dest.writeList(tracks);
        dest.writeList(albums);
        dest.writeList(artists);
        dest.writeList(users);
        dest.writeList(playlists);
        dest.writeList(genres);
        dest.writeList(curators);
    }

    /**
     * this() supplies empty lists that the reads then fill; the superclass fields are read first,
     * as writeToParcel writes them.
     */
    FederatedSearchResult(Parcel parcel) {
        this();
        setId(parcel.readString());
        setType((DaisyTypeWithId) parcel.readParcelable(DaisyTypeWithId.class.getClassLoader()));
        parcel.readStringList(this.sequence);
        // Each read adds to the list that this() created, using SearchResult's class loader so the
        // parcel can create the elements.
        parcel.readList(this.tracks, SearchResult.class.getClassLoader());
        parcel.readList(this.albums, SearchResult.class.getClassLoader());
        parcel.readList(this.artists, SearchResult.class.getClassLoader());
        parcel.readList(this.users, SearchResult.class.getClassLoader());
        parcel.readList(this.playlists, SearchResult.class.getClassLoader());
        parcel.readList(this.genres, SearchResult.class.getClassLoader());
        parcel.readList(this.curators, SearchResult.class.getClassLoader());
    }
}
