/*
 * Item click listener for a user's playlist list. It reads the tapped playlist by index from the
 * owner's adapter, stores it under the TRACK_GROUP extra key and asks the host activity to show
 * PlaylistDetailFragment with those extras.
 */
package com.talmera.android.client.playlist.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.detail.fragments.PlaylistDetailFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.model.Playlist;

class UserPlaylistClickListener implements AdapterView.OnItemClickListener {

    final UserPlaylistsFragment owner;

    UserPlaylistClickListener(final UserPlaylistsFragment userPlaylistsFragment) {
        owner = userPlaylistsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long paramLong) {
        Playlist playlist = owner.playlistAdapter.getPlaylist(index);
        Bundle extras = new Bundle();
        extras.putParcelable(ExtraKey.TRACK_GROUP.toString(), playlist);
        // This cast requires that host activity class; any other host throws ClassCastException.
        MainBeatsActivity mainBeatsActivity = (MainBeatsActivity) owner.getActivity();
        mainBeatsActivity.showDetailFragment(PlaylistDetailFragment.class, extras);
    }
}
