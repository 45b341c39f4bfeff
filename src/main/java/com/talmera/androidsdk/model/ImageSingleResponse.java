package com.talmera.androidsdk.model;

import android.annotation.SuppressLint;
import android.os.Parcelable;

/**
 * The ImageSingleResponse data model
 *
 */
@SuppressLint("ParcelCreator")
public class ImageSingleResponse extends SingleResponse<ImageObject> implements Parcelable {


}
