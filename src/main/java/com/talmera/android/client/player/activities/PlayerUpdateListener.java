/*
 * Runs with the bound player and builds the full player's fragments from the player's current
 * track group. It copies the group into the activity. Unless the activity has saved its state, it
 * finds or creates a container fragment picked by the group's type, and it finds or creates the
 * controls fragment. Both fragments share one holder, and one is shown while the other is hidden,
 * according to currentView. Fragments are looked up by tag first, so a recreated activity reuses
 * those restored by the fragment manager instead of adding duplicates.
 */
package com.talmera.android.client.player.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.talmera.android.client.R;
import com.talmera.android.client.ServiceCallback;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.detail.fragments.AlbumFragment;
import com.talmera.android.client.detail.fragments.PlaylistDetailFragment;
import com.talmera.android.client.detail.fragments.PlaylistFragment;
import com.talmera.android.client.detail.fragments.TrackListFragment;
import com.talmera.android.client.mymusic.albums.MyMusicAlbumDetailFragment;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.controlbar.FullPlayerFragment;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.SongsList;

class PlayerUpdateListener implements ServiceCallback<PlayerBinder> {
    final FullPlayerActivity activity;

    PlayerUpdateListener(FullPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(PlayerBinder updatedPlayer) {

        // Updated even when no transaction follows, so updateActionBarTitle sees the latest group.
        activity.trackGroup = updatedPlayer.getTrackGroup();

        // A null group adds no fragments; a saved state also skips the transaction until the next
        // run.
        if (activity.trackGroup != null && !activity.stateSaved) {
            // The launch extras become the fragment arguments, with the MUSIC_SERVICE flag added.
            Bundle bundle = activity.getIntent().getExtras();

            if (bundle == null){
                bundle = new Bundle();
            }

            bundle.putBoolean(ExtraKey.MUSIC_SERVICE.toString(), true);

            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            activity.containerFragment = fragmentManager.findFragmentByTag("container_fragment");
            if (activity.containerFragment == null) {
                if (activity.trackGroup instanceof Playlist) {
                    // Only the playlist whose id is "hero" gets PlaylistFragment; every other
                    // playlist gets the detail fragment.
                    if (activity.trackGroup.getId().equals("hero")) {
                        activity.containerFragment = new PlaylistFragment();
                        activity.containerFragment.setArguments(bundle);
                    } else {
                        activity.containerFragment = new PlaylistDetailFragment();
                        activity.containerFragment.setArguments(bundle);
                    }
                } else if (activity.trackGroup instanceof Album) {

                    if (activity.trackGroup.getType() == DaisyTypeWithId.MY_MUSIC_ALBUM) {
                        // Only my-music albums get the album itself as a parcelable; other albums
                        // rely on the extras alone.
                        bundle.putParcelable(ExtraKey.TRACK_GROUP.toString(), (Album) activity.trackGroup);
                        activity.containerFragment = new MyMusicAlbumDetailFragment();
                        activity.containerFragment.setArguments(bundle);
                    } else {
                        activity.containerFragment = new AlbumFragment();
                        activity.containerFragment.setArguments(bundle);
                    }

                } else if (activity.trackGroup instanceof SongsList) {
                    activity.containerFragment = new TrackListFragment();
                    activity.containerFragment.setArguments(bundle);

                } else {
                    Log.e(FullPlayerActivity.TAG, "Unhandled TrackGroup type!");
                }

                // An unhandled type leaves containerFragment null; only the controls are added.
                if (activity.containerFragment != null) {
                    transaction.add(R.id.container_fragment_holder, activity.containerFragment, "container_fragment");
                }
            }

            // Looked up independently of the container, so a restored controls fragment is kept
            // even when the container is newly created.
            activity.controlsFragment = (FullPlayerFragment) fragmentManager.findFragmentByTag("controls_fragment");
            if (activity.controlsFragment == null) {
                activity.controlsFragment = new FullPlayerFragment();
                transaction.add(R.id.container_fragment_holder, activity.controlsFragment, "controls_fragment");
            }

            // Example: currentView is "view_container" but the group type is unhandled, so
            // containerFragment is null and the controls are shown anyway.
            if (activity.currentView.equals("view_player") || activity.containerFragment == null) {
                if (activity.containerFragment != null) {
                    transaction.hide(activity.containerFragment);
                }
                transaction.show(activity.controlsFragment);
            } else {
                transaction.hide(activity.controlsFragment);
                transaction.show(activity.containerFragment);
            }

            // Unlike commit, this does not throw if the activity's state has already been saved.
            transaction.commitAllowingStateLoss();
        }
    }
}
