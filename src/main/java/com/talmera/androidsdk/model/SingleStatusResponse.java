/*
 * Specializes the generic single-item response to carry a Status payload.
 */
package com.talmera.androidsdk.model;

import android.annotation.SuppressLint;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public class SingleStatusResponse extends SingleResponse<Status> implements
        Parcelable {
}
