/*
 * Typed response for the recommendation request, with JustForYouData as its data element.
 * getDataClass reports that element class to the generic base class. Parcel reading is delegated
 * to the base constructor, and CREATOR rebuilds instances from a Parcel.
 */
package com.talmera.androidsdk.model.justforyou;

import android.os.Parcel;
import android.os.Parcelable;

import com.talmera.androidsdk.model.DaisyCollectionResponse;

public class JustForYouResponse extends DaisyCollectionResponse<JustForYouData> implements Parcelable {

    @Override
    protected Class<JustForYouData> getDataClass() {
        return JustForYouData.class;
    }

    public JustForYouResponse() {
    }

    public JustForYouResponse(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<JustForYouResponse> CREATOR = new Parcelable.Creator<JustForYouResponse>() {
        public JustForYouResponse createFromParcel(Parcel in) {
            return new JustForYouResponse(in);
        }

        public JustForYouResponse[] newArray(int size) {
            return new JustForYouResponse[size];
        }
    };

}
