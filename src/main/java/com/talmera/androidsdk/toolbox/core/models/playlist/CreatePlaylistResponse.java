package com.talmera.androidsdk.toolbox.core.models.playlist;

import android.annotation.SuppressLint;
import android.os.Parcelable;

import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.SingleResponse;

/**
 * The answer to creating a playlist, holding the new playlist; it declares no CREATOR of its own.
 */
@SuppressLint("ParcelCreator")
public class CreatePlaylistResponse extends SingleResponse<Playlist> implements Parcelable {
}
