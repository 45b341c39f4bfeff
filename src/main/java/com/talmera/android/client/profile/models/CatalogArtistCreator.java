/*
 * Rebuilds a CatalogArtist through its protected Parcel constructor and allocates typed arrays for
 * Android's parcel reading.
 */
package com.talmera.android.client.profile.models;

import android.os.Parcel;
import android.os.Parcelable;

final class CatalogArtistCreator implements Parcelable.Creator<CatalogArtist> {
    public CatalogArtist createFromParcel(Parcel parcel) {
        return new CatalogArtist(parcel);
    }

    public CatalogArtist[] newArray(int size) {
        return new CatalogArtist[size];
    }
}
