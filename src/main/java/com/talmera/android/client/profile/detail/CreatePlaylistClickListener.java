package com.talmera.android.client.profile.detail;

import android.content.Intent;
import android.view.View;

import com.talmera.android.client.playlist.activities.CreateNewPlaylistActivity;

/**
 * The click listener for the create new playlist button
 * 
 */
class CreatePlaylistClickListener implements View.OnClickListener {

    final ProfileFragment profileFragment;

    /**
     * Constructor.
     * 
     * @param newFragment the ProfileFragment that uses this listener.
     */
    CreatePlaylistClickListener(ProfileFragment newFragment) {
        profileFragment = newFragment;
    }

    @Override
    public void onClick(View v) {
        // Uses the fragment's host activity both as the intent context and to start the activity,
        // so the fragment must be attached when the button is clicked.
        Intent intent = new Intent(profileFragment.getActivity(), CreateNewPlaylistActivity.class);
        profileFragment.getActivity().startActivity(intent);
    }

}
