/*
 * Receives selection changes while editing a playlist: a start, per-position select and deselect,
 * and a clear.
 */
package com.talmera.android.client.playlist.adapter;

import com.talmera.androidsdk.model.Track;

public interface PlaylistEditCallback {

    public void onTrackSelected(Track track, int position);
    public void onSelectionCleared();
    public void onSelectionStarted();

	public void onTrackDeselected(Track track, int position);
}
