/*
 * Opens the description editor activity with the owner's current description under "playlist_desc"
 * and starts it for a result with request code 59017. The owner's onActivityResult matches that
 * code to read the edited text back.
 */
package com.talmera.android.client.playlist.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.playlist.activities.CreateNewPlaylistDescriptionActivity;

class OpenDescriptionClickListener implements View.OnClickListener {
    final CreatePlaylistFragment owner;

    OpenDescriptionClickListener(final CreatePlaylistFragment createPlaylistFragment) {
        owner = createPlaylistFragment;
    }

    @Override
    public void onClick(View view) {
        Intent descriptionIntent = new Intent(owner.getActivity(), CreateNewPlaylistDescriptionActivity.class);
        Bundle bundle = new Bundle();
        // A null description is passed along as null.
        bundle.putString("playlist_desc", owner.description);
        descriptionIntent.putExtras(bundle);
        owner.startActivityForResult(descriptionIntent, 59017);
    }
}
