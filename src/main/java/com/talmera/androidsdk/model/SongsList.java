/*
 * A track group that lists songs, tagged by which kind of song list it is (discography, library,
 * sentence or default) and optionally bound to an artist id and a sort key. Its music-item
 * accessors return null or false, and it supplies no paging route, request parameters or next-page
 * fetch. Parcelling writes the superclass state first and then the artist id, sort key and list
 * kind as an ordinal, and the parcel constructor reads them back in that same order.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

public class SongsList extends TrackGroup implements MusicItem {

	public static final Parcelable.Creator<SongsList> CREATOR = new Parcelable.Creator<SongsList>() {

		@Override
		public SongsList createFromParcel(Parcel source) {
			return new SongsList(source);
		}
		
		@Override
		public SongsList[] newArray(int size) {
			return new SongsList[size];
		}
		
	};

	/**
	 * Starts as DEFAULT, so a list whose kind is never set still parcels a valid ordinal.
	 */
	private SongsListType songsType = SongsListType.DEFAULT;

	public enum SongsListType {

		DISCOGRAPHY, LIBRARY, SENTENCE, DEFAULT
	}

	private String artistId;

	private String sort;
	
	public SongsList() {
		super();
	}
	
	protected SongsList(Parcel in) {
		super(in);
		
		artistId = in.readString();
		sort = in.readString();
		// Indexes values() by the stored ordinal, so the constant order of SongsListType is part
		// of the parcel format; DEFAULT is ordinal 3.
		songsType = SongsListType.values()[in.readInt()];
	}

	public String getArtistId() {
		return artistId;
	}

	public void setArtistId(String artistId) {
		this.artistId = artistId;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setSongsListType(SongsListType songsType) {
		this.songsType = songsType;
	}

	public SongsListType getSongsListType() {
		return songsType;
	}

	@Override
	public int getTotalTracks() {
		return super.getTotalTracks();
	}

	@Override
	public void setTotalTracks(int totalTracks) {
		super.setTotalTracks(totalTracks);		
	}

	/**
	 * Intentionally empty: songs arrive through other paths, not by paging from this object.
	 */
	@Override
	public void initFetchNext(DaisySpiceManager spiceManager) {

	}

	/**
	 * Title, artist name and image are always null and the advisory flag always false, so views
	 * must tolerate these blanks for this item type.
	 */
	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public String getArtistDisplayName() {
		return null;
	}
	
	@Override
	public boolean isParentalAdvisory() {
		return false;
	}

	@Override
	public String getImageUrl() {
		return null;
	}

	/**
	 * No paging route, so this list has no endpoint of its own for further pages.
	 */
	@Override
	public ApiRoute getPagingApiEndPoint() {
		return null;
	}

	@Override
	public RequestParams getRequestParams() {
		return null;
	}

	/**
	 * Superclass fields go first, mirroring the parcel constructor's call to super(in) before its
	 * own reads.
	 */
	@Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        
        dest.writeString(artistId);
    	dest.writeString(sort);
    	dest.writeInt(songsType.ordinal());
    }
	
}
