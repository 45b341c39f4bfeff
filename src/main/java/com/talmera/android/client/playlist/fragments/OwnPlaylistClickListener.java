/*
 * Item click listener for the owner's playlist list. It looks up the tapped playlist by position
 * in the owner's adapter, wraps it under the TRACK_GROUP extra key and asks the host activity to
 * show PlaylistDetailFragment with that bundle.
 */
package com.talmera.android.client.playlist.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.detail.fragments.PlaylistDetailFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.model.Playlist;

class OwnPlaylistClickListener implements AdapterView.OnItemClickListener {

    final EditorialPlaylistFragment owner;

    OwnPlaylistClickListener(final EditorialPlaylistFragment editorialPlaylistFragment) {
        owner = editorialPlaylistFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
        Playlist playlist = owner.adapter.getPlaylist(pos);
        Bundle extras = new Bundle();
        extras.putParcelable(ExtraKey.TRACK_GROUP.toString(), playlist);
        // This cast requires the fragment to be hosted by that activity class; any other host
        // throws ClassCastException.
        MainBeatsActivity mainBeatsActivity = (MainBeatsActivity) owner.getActivity();
        mainBeatsActivity.showDetailFragment(PlaylistDetailFragment.class, extras);
    }
}
