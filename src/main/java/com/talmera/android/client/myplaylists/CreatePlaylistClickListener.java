/*
 * Click listener that starts CreateNewPlaylistActivity from the given fragment's activity. It
 * launches through the fragment's startActivityForResult, so the result returns to that fragment's
 * onActivityResult under request code 22322.
 */
package com.talmera.android.client.myplaylists;

import android.content.Intent;
import android.view.View;

import com.talmera.android.client.playlist.activities.CreateNewPlaylistActivity;

class CreatePlaylistClickListener implements android.view.View.OnClickListener {

    final MyPlaylistsListFragment fragment;

    CreatePlaylistClickListener(MyPlaylistsListFragment listFragment) {
        fragment = listFragment;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        Intent createPlaylistIntent = new Intent(fragment.getActivity(), CreateNewPlaylistActivity.class);
        // Request code for the playlist creation result
        fragment.startActivityForResult(createPlaylistIntent, 22322);

    }

}
