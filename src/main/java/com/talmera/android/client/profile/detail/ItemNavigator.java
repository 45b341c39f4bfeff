/*
 * Dispatches a tapped item on its type tag. An album or playlist is placed in a bundle under the
 * TRACK_GROUP key, and the matching detail fragment is shown through the hosting
 * MainBeatsActivity. Any other item is ignored.
 */
package com.talmera.android.client.profile.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.detail.fragments.AlbumFragment;
import com.talmera.android.client.detail.fragments.PlaylistDetailFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.Playlist;

/**
 * Opens the album or playlist detail page for a clicked item.
 */
class ItemNavigator implements ItemClickListener {
    final ArtistProfileFragment parent;

    ItemNavigator(ArtistProfileFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(DaisyObjectWithId item) {
        // Null items, null types and types other than ALBUM or PLAYLIST all return without
        // navigating.
        if (item == null) return;
        DaisyTypeWithId type = item.getType();
        if (type == null) return;

        Bundle args = new Bundle();
        Class<? extends Fragment> destination = null;

        if (type == DaisyTypeWithId.ALBUM) {
            // The cast relies on the type tag. An item whose getType reports ALBUM must really be
            // an Album, and likewise for Playlist.
            args.putParcelable(ExtraKey.TRACK_GROUP.toString(), (Album)item);
            destination = AlbumFragment.class;
        } else if (type == DaisyTypeWithId.PLAYLIST) {
            args.putParcelable(ExtraKey.TRACK_GROUP.toString(), (Playlist)item);
            destination = PlaylistDetailFragment.class;
        }

        // Navigation also requires the fragment to be attached to a MainBeatsActivity. When it is
        // detached, getActivity is null, instanceof is false and nothing happens.
        if (destination != null && parent.getActivity() instanceof MainBeatsActivity) {
            ((MainBeatsActivity) parent.getActivity()).showDetailFragment(destination, args);
        }
    }
}
