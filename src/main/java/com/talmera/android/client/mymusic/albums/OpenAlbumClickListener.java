/*
 * Click handler for the partial-album see button, which acts according to the activity hosting the
 * detail fragment. In the main activity it shows an AlbumFragment for the fragment's trackGroup.
 * In the full player it closes the player to show the fragment's containerId. Any other host does
 * nothing.
 */
package com.talmera.android.client.mymusic.albums;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.talmera.android.client.detail.fragments.AlbumFragment;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.player.activities.FullPlayerActivity;

class OpenAlbumClickListener implements View.OnClickListener {
    final MyMusicAlbumDetailFragment fragment;

    OpenAlbumClickListener(MyMusicAlbumDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = fragment.getActivity();

        if (activity instanceof MainBeatsActivity) {
            Bundle args = new Bundle();
            args.putParcelable(ExtraKey.TRACK_GROUP.toString(), fragment.trackGroup);
            ((MainBeatsActivity) activity).showDetailFragment(AlbumFragment.class, args);
        } else if (activity instanceof FullPlayerActivity) {
            ((FullPlayerActivity) activity).closeToShowTrack(fragment.containerId, null);
        }
    }
}
