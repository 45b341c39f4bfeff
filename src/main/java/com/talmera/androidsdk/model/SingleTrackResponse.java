/*
 * Parcelable response wrapper whose single payload is a Track.
 */
package com.talmera.androidsdk.model;

import android.annotation.SuppressLint;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class SingleTrackResponse extends SingleResponse<Track> implements Parcelable{

}
