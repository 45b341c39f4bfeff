/*
 * Genre-section variant of the common playlist list adapter. It keeps the given list in the
 * inherited playlists field and turns findViews into an append request on appendListener.
 */
package com.talmera.android.client.genre.adapters;

import android.content.Context;

import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.List;

public class PlaylistListAdapter extends com.talmera.android.client.common.adapters.PlaylistListAdapter {
	
	public PlaylistListAdapter(Context context, List<Playlist> playlists, DaisySpiceManager daisySpiceManager) {
		super(context, playlists, daisySpiceManager);
		this.playlists = playlists;
	}

	@Override
    public void findViews() {
		appendListener.onAppendRequested();
	}

}
