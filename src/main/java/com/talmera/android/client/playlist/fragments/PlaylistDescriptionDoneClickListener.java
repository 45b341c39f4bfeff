/*
 * Closes the description editor. The current text goes into a result intent under "playlist_desc"
 * with RESULT_OK, which is the key CreatePlaylistFragment reads for request code 59017.
 */
package com.talmera.android.client.playlist.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PlaylistDescriptionDoneClickListener implements View.OnClickListener {
    final PlaylistDescriptionFragment owner;

    PlaylistDescriptionDoneClickListener(final PlaylistDescriptionFragment descriptionFragment) {
        owner = descriptionFragment;
    }

    @Override
    public void onClick(View view) {
        Bundle data = new Bundle();
        data.putString("playlist_desc",
                owner.descriptionEdit.getText().toString());

        Intent resultIntent = new Intent();
        resultIntent.putExtras(data);

        // The result has to be set before finish so the calling screen receives it.
        owner.getActivity().setResult(Activity.RESULT_OK, resultIntent);
        owner.getActivity().finish();
    }
}
