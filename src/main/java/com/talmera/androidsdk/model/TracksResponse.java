/*
 * Parcelable collection response of Track elements. Its parcel constructor passes the whole parcel
 * to the superclass, and getDataClass names Track as the element type.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TracksResponse extends DaisyCollectionResponse<Track> implements Parcelable {

	public static final Parcelable.Creator<TracksResponse> CREATOR = new Parcelable.Creator<TracksResponse>() {

		@Override
		public TracksResponse createFromParcel(Parcel source) {
			return new TracksResponse(source);
		}
		
		@Override
		public TracksResponse[] newArray(int size) {
			return new TracksResponse[size];
		}
		
	};
	
	public TracksResponse() {
		super();
	}
	
	public TracksResponse(Parcel in) {
		super(in);
	}
	
	/**
	 * Names Track as the element class.
	 */
	@Override
	protected Class<Track> getDataClass() {
		return Track.class;
	}

}
