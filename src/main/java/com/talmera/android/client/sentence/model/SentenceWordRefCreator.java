/*
 * Rebuilds SentenceWordRef objects from a Parcel by calling its Parcel constructor, which reads
 * the fields in the order they were written. It also allocates the arrays used when unpacking
 * Parcelable arrays, whose slots start as null.
 */
package com.talmera.android.client.sentence.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SentenceWordRefCreator implements Parcelable.Creator<SentenceWordRef>  {

	@Override
	public SentenceWordRef createFromParcel(Parcel in) {
		SentenceWordRef ref = newRefFromParcel(in);
        return ref;
	}

	@Override
	public SentenceWordRef[] newArray(int size) {
		
		return newRefArray(size);
    }
	
	public SentenceWordRef newRefFromParcel(Parcel in) {
        return new SentenceWordRef(in);
    }

    public SentenceWordRef[] newRefArray(int length) {
        return new SentenceWordRef[length];
    }

}
