/*
 * Rebuilds EmptyStateWithListViewLayout.SavedState from a Parcel through its Parcel constructor,
 * and creates typed arrays of the requested size.
 */
package com.talmera.android.client.common.views;

import android.os.Parcel;
import android.os.Parcelable;

    /*package*/ final class SavedStateCreator
    implements Parcelable.Creator<EmptyStateWithListViewLayout.SavedState> {
        public EmptyStateWithListViewLayout.SavedState createFromParcel(Parcel p) {
            return new EmptyStateWithListViewLayout.SavedState(p);
        }

        public EmptyStateWithListViewLayout.SavedState[] newArray(int size) {
            return new EmptyStateWithListViewLayout.SavedState[size];
        }
    }
