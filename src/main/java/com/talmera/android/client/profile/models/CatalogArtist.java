/*
 * A Parcelable model gathering one artist with its albums, tracks, related albums, playlists,
 * other artists, promotions and a count. Every list starts as an empty ArrayList, so the parcel
 * constructor can read straight into them. writeToParcel and the protected Parcel constructor must
 * keep exactly the same field order. CREATOR, through CatalogArtistCreator, turns a parcel back
 * into an instance.
 */
package com.talmera.android.client.profile.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.ArtistPromotions;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.Track;

import java.util.ArrayList;
import java.util.List;

public class CatalogArtist extends ProfileModelBase implements Parcelable{

    private Artist artist;

    private List<Album> albums = new ArrayList<Album>();
    private List<Track> tracks = new ArrayList<Track>();
    private List<Album> relatedAlbums = new ArrayList<Album>();
    private List<Playlist> playlists = new ArrayList<Playlist>();
    private List<Artist> artists = new ArrayList<>();
    private List<ArtistPromotions> promotions = new ArrayList<ArtistPromotions>();

    private int count;

    public static final Creator<CatalogArtist> CREATOR = new CatalogArtistCreator();

    public CatalogArtist(){

    }

    public Artist getArtist() {
        return artist;
    }

    public void setArtist(Artist artist) {
        this.artist = artist;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }

    public List<Album> getRelatedAlbums() {
        return relatedAlbums;
    }

    public void setRelatedAlbums(List<Album> relatedAlbums) {
        this.relatedAlbums = relatedAlbums;
    }

    public List<Playlist> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(List<Playlist> playlists) {
        this.playlists = playlists;
    }

    /**
     * Returns at most the first four artists as a subList view backed by artists, not a copy. With
     * six artists it returns indices 0 to 3, and with two it returns both. A null or empty list is
     * returned unchanged. A structural change to artists afterwards makes the view throw
     * ConcurrentModificationException on use.
     */
    public List<Artist> getPreviewArtists() {
        if (artists == null || artists.isEmpty()) {
            return artists;
        }
        // Max display 4
        return artists.subList(0, Math.min(4, artists.size()));
    }

    public List<Artist> getArtists() {
        return artists;
    }

    public void setArtists(List<Artist> artists) {
        this.artists = artists;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: artist, five typed lists, count, then promotions.
        // Moving, adding or removing a write without the same change in the Parcel constructor
        // shifts every later read.
        dest.writeParcelable(artist, flags);
        dest.writeTypedList(albums);
        dest.writeTypedList(tracks);
        dest.writeTypedList(relatedAlbums);
        dest.writeTypedList(playlists);
        dest.writeTypedList(artists);
        dest.writeInt(count);
        dest.writeTypedList(promotions);
    }

    protected CatalogArtist(Parcel in) {
        // The field initializers have already made each list non-null. readTypedList needs that,
        // because it fills the list it is given instead of creating one.
        this();
        artist = in.readParcelable(Artist.class.getClassLoader());
        in.readTypedList(albums, Album.CREATOR);
        in.readTypedList(tracks, Track.CREATOR);
        in.readTypedList(relatedAlbums, Album.CREATOR);
        in.readTypedList(playlists, Playlist.CREATOR);
        in.readTypedList(artists, Artist.CREATOR);
        count = in.readInt();
        in.readTypedList(promotions, ArtistPromotions.CREATOR);
    }

    public List<ArtistPromotions> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<ArtistPromotions> promotions) {
        this.promotions = promotions;
    }
}
