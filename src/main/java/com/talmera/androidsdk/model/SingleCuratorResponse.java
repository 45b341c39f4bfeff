/*
 * Parcelable response wrapper whose single payload is a Curator.
 */
package com.talmera.androidsdk.model;

import android.annotation.SuppressLint;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class SingleCuratorResponse extends SingleResponse<Curator> implements Parcelable{

}
