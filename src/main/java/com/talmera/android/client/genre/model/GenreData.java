/*
 * Holds the data for one genre screen: the genre itself plus the playlist, album, artist and track
 * responses loaded for it. It lets the whole set travel in a Bundle or Intent as a Parcelable.
 * Each list getter unwraps its response and returns null when either the response or its data is
 * missing, so callers can't tell those two cases apart. writeToParcel and the Parcel constructor
 * keep the same field order, which GenreDataCreator relies on when Android rebuilds the object.
 */
package com.talmera.android.client.genre.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.model.MultiType;
import com.talmera.androidsdk.model.MultitypeResponse;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.model.genres.Genre;

import java.util.List;

public class GenreData implements Parcelable{

    private PlaylistsResponse playlistsResponse;
    private MultitypeResponse albumsResponse;
    private MultitypeResponse artistsResponse;
    private MultitypeResponse tracksResponse;
    private Genre genre;

    /**
     * Android finds this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<GenreData> CREATOR = new GenreDataCreator();
    
    public GenreData(){
    }
    
    /**
     * All responses start null, so every list getter returns null until its setter runs.
     */
    public GenreData(Genre genre){
        this.genre = genre;
    }

    public List<MultiType> getAlbums() {
        return albumsResponse == null || albumsResponse.getData() == null ? null : albumsResponse.getData();
    }

    public List<MultiType> getArtists() {
        return artistsResponse == null || artistsResponse.getData() == null ? null : artistsResponse.getData();
    }

    public List<MultiType> getTracks() {
        return tracksResponse == null || tracksResponse.getData() == null ? null : tracksResponse.getData();
    }

    public List<Playlist> getPlaylists(){
        return playlistsResponse == null || playlistsResponse.getData() == null ? null : playlistsResponse.getData();
    }

    public Genre getGenre() {
        return genre;
    }

    public void setGenre(Genre genre) {
        this.genre = genre;
    }
    
    public MultitypeResponse getAlbumsResponse() {
        return albumsResponse;
    }

    public PlaylistsResponse getPlaylistsResponse() {
        return playlistsResponse;
    }

    public MultitypeResponse getArtistsResponse() {
        return artistsResponse;
    }

    public MultitypeResponse getTracksResponse() {
        return tracksResponse;
    }

    public void setPlaylistsResponse(PlaylistsResponse playlistsResponse) {
        this.playlistsResponse = playlistsResponse;
    }

    public void setArtistsResponse(MultitypeResponse artistsResponse) {
        this.artistsResponse = artistsResponse;
    }

    public void setTracksResponse(MultitypeResponse tracksResponse) {
        this.tracksResponse = tracksResponse;
    }

    public void setAlbumsResponse(MultitypeResponse albumsResponse) {
        this.albumsResponse = albumsResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Fields are written as playlists, albums, artists, tracks, genre, and the Parcel
        // constructor reads them in the same order; changing one order without the other puts
        // values into the wrong fields.
        out.writeParcelable(playlistsResponse, flags);
        out.writeParcelable(albumsResponse, flags);
        out.writeParcelable(artistsResponse, flags);
        out.writeParcelable(tracksResponse, flags);
        out.writeParcelable(genre, flags);
    }

    /**
     * Protected, so GenreDataCreator in the same package can call it; each field is read with its
     * own class's loader to resolve the stored type.
     */
    protected GenreData(Parcel in) {
        playlistsResponse = in.readParcelable(PlaylistsResponse.class.getClassLoader());
        albumsResponse = in.readParcelable(MultitypeResponse.class.getClassLoader());
        artistsResponse = in.readParcelable(MultitypeResponse.class.getClassLoader());
        tracksResponse = in.readParcelable(MultitypeResponse.class.getClassLoader());
        genre = in.readParcelable(Genre.class.getClassLoader());
    }
}
