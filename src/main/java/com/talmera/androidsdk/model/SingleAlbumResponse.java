/*
 * Parcelable response wrapper whose single payload is an Album.
 */
package com.talmera.androidsdk.model;

import android.annotation.SuppressLint;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class SingleAlbumResponse extends SingleResponse<Album> implements Parcelable{

}
