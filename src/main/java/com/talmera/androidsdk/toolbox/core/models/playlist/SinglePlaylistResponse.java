/*
 * Response holding a single Playlist, with all behaviour inherited from SingleResponse.
 */
package com.talmera.androidsdk.toolbox.core.models.playlist;

import android.annotation.SuppressLint;
import android.os.Parcelable;

import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.SingleResponse;

@SuppressLint("ParcelCreator")
public class SinglePlaylistResponse extends SingleResponse<Playlist> implements Parcelable {}
