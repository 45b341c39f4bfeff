/*
 * A DaisyCollectionResponse whose items are SearchResult. getDataClass gives the base class the
 * concrete element type. CREATOR rebuilds instances through the base class's Parcel constructor,
 * so unparcelling produces this subtype and not the base class.
 */
package com.talmera.androidsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchResultCollectionResponse extends DaisyCollectionResponse<SearchResult> {

    public SearchResultCollectionResponse() {
        super();
    }
    
    public SearchResultCollectionResponse(Parcel in) {
        super(in);
    }

    @Override
    protected Class<SearchResult> getDataClass() {
        return SearchResult.class;
    }
    
    public static final Parcelable.Creator<SearchResultCollectionResponse> CREATOR = new Parcelable.Creator<SearchResultCollectionResponse>() {
        public SearchResultCollectionResponse createFromParcel(Parcel in) {
            return new SearchResultCollectionResponse(in);
        }
        
        public SearchResultCollectionResponse[] newArray(int size) {
            return new SearchResultCollectionResponse[size];
        }
    };
}
