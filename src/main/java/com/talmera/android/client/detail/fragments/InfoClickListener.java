/*
 * Opens the playlist info screen for the fragment's current track group, which is passed under the
 * key TRACK_GROUP. The route depends on the hosting activity. In the full player, a new
 * PlaylistInfoFragment is built with the bundle as its arguments and handed to the activity. In
 * the main activity, the fragment class and bundle are passed for it to show. Under any other
 * activity nothing happens.
 */
package com.talmera.android.client.detail.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.player.activities.FullPlayerActivity;
import com.talmera.androidsdk.model.Playlist;

class InfoClickListener implements View.OnClickListener
{
    final PlaylistDetailFragment fragment;

    InfoClickListener(final PlaylistDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        AppLog.log(false, PlaylistDetailFragment.TAG, "onClick - Playlist InfoClick");

        final Playlist playlist = ((Playlist) fragment.trackGroup);
        // A null track group casts to a null playlist, so the click does nothing before a playlist
        // is loaded.
        if (playlist != null)
        {
            final Bundle bundle = new Bundle();
            bundle.putParcelable("TRACK_GROUP", fragment.trackGroup);

            openPlaylistInfo(bundle);
        }
    }

    private void openPlaylistInfo(Bundle bundle)
    {
        final FragmentActivity activity = fragment.getActivity();
        if (activity instanceof FullPlayerActivity)
        {
            openPlaylistFullPlayer(bundle, activity);
        }
        else if (activity instanceof MainBeatsActivity)
        {
            openPlaylistMainLayout(bundle, activity);
        }

    }

    private void openPlaylistMainLayout(Bundle bundle, FragmentActivity activity)
    {
        ((MainBeatsActivity)activity).showDetailFragment(PlaylistInfoFragment.class, bundle);
    }

    private void openPlaylistFullPlayer(Bundle bundle, FragmentActivity activity)
    {
        final PlaylistInfoFragment playlistInfoFragment = new PlaylistInfoFragment();
        playlistInfoFragment.setArguments(bundle);

        ((FullPlayerActivity) activity).onFragmentShown(playlistInfoFragment);
    }
}
