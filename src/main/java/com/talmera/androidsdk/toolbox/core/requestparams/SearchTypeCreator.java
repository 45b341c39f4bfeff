package com.talmera.androidsdk.toolbox.core.requestparams;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  {@link android.os.Parcelable.Creator} of {@link RequestParamEnumDict.SearchType}.
 */
final class SearchTypeCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readSearchType(parcel);
    }

    /**
     * Reads {@code SearchType} from {@code Parcel}.
     * @param parcel to create {@code SearchType} from.
     * @return {@code SearchType} read from {@code Parcel}.
     */
    public RequestParamEnumDict.SearchType readSearchType(Parcel parcel) {
        // Reads the int written for this SearchType and uses it as an index into values(), so the
        // writer must have written the ordinal. Reordering the enum constants changes which type a
        // parcel decodes to, and an out-of-range int throws ArrayIndexOutOfBoundsException.
        return RequestParamEnumDict.SearchType.values()[parcel.readInt()];
    }

    @Override
    public Object[] newArray(int i) {
        return newSearchTypeArray(i);
    }

    /**
     * Creates base {@code SearchType} array.
     * @param size of objects in the array.
     * @return base {@code SearchType} array.
     */
    public RequestParamEnumDict.SearchType[] newSearchTypeArray(int size) {
        return new RequestParamEnumDict.SearchType[size];
    }

}
