/*
 * A typed response holding one Artist, marked Parcelable. The lint suppression covers the CREATOR
 * field that Parcelable classes normally declare.
 */
package com.talmera.androidsdk.toolbox.core.models.artist;

import android.annotation.SuppressLint;
import android.os.Parcelable;

import com.talmera.androidsdk.model.SingleResponse;

@SuppressLint("ParcelCreator")
public class SingleArtistResponse extends SingleResponse<com.talmera.androidsdk.model.Artist>
        implements Parcelable {
}
