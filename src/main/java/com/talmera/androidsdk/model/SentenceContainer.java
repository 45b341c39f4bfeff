/*
 * Models a sentence-typed group of tracks together with the selectable references offered for that
 * sentence. The public constructor pins the group's type to SENTENCE and installs the given
 * tracks, while sentence options are held only in this object's own field. Paging is reported
 * through the sentence route, but this class supplies no request parameters and its next-page hook
 * does nothing, so track data comes in through the constructor or the parcel.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.request.RequestParams;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.ArrayList;

public class SentenceContainer extends TrackGroup {

	public static final Parcelable.Creator<SentenceContainer> CREATOR = new Parcelable.Creator<SentenceContainer>() {

		@Override
		public SentenceContainer createFromParcel(Parcel source) {
			return new SentenceContainer(source);
		}
		
		@Override
		public SentenceContainer[] newArray(int size) {
			return new SentenceContainer[size];
		};
		
	};

    /**
     * Choices that can fill the sentence, as given to the two-argument constructor; the
     * no-argument and parcel constructors leave it null.
     */
    private ArrayList<SentenceRef> sentenceOptions;

    public SentenceContainer(ArrayList<Track> tracks, ArrayList<SentenceRef> sentenceOptions) {
        super();
        this.sentenceOptions = sentenceOptions;

        // The type is fixed here, so every container built this way reports SENTENCE regardless of
        // what the caller passes.
        setType(DaisyTypeWithId.SENTENCE);
        setTracksList(tracks);
    }

    public ArrayList<SentenceRef> getSentenceOptions() {
        return sentenceOptions;
    }

    @Override
    public ApiRoute getPagingApiEndPoint() {
        return ApiRoute.TheSentence;
    }

    @Override
    @Deprecated
    public String getId() {
        return super.getId();
    }

    @Override
    @Deprecated
    public void setId(String id) {
        super.setId(id);
    }

    @Override
    @Deprecated
    public void setType(DaisyTypeWithId type) {
    	super.setType(type);
    }

    @Override
    @Deprecated
    public RefsMetadata getRefs() {
    	return super.getRefs();
    }

    /**
     * With no request parameters, a caller that pages through this container has nothing to add to
     * the request.
     */
    @Override
    public RequestParams getRequestParams() {
        return null;
    }

    @Override
    public void initFetchNext(DaisySpiceManager spiceManager) {
    }

	public SentenceContainer() {
		super();
	}

	/**
	 * Restores only what the superclass wrote.
	 */
	protected SentenceContainer(Parcel in) {
		super(in);
	}
}
