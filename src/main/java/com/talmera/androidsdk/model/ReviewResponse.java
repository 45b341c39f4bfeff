/*
 * Wraps one AlbumReview as a SingleResponse and adds no members of its own.
 */
package com.talmera.androidsdk.model;

import android.os.Parcelable;

public class ReviewResponse  extends SingleResponse<AlbumReview> implements Parcelable {
}
