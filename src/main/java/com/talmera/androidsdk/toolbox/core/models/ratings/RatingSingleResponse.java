/*
 * Response holding a single Rating, with all behaviour inherited from SingleResponse.
 */
package com.talmera.androidsdk.toolbox.core.models.ratings;

import android.annotation.SuppressLint;
import android.os.Parcelable;

import com.talmera.androidsdk.model.SingleResponse;

@SuppressLint("ParcelCreator")
public class RatingSingleResponse extends SingleResponse<Rating> implements Parcelable {}
