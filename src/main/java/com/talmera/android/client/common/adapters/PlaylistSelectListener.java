/*
 * Toggles the selected state of one playlist row, records the playlist in the owner's selection
 * and pending lists, and reports the new state to the append listener.
 */
package com.talmera.android.client.common.adapters;

import android.view.View;
import android.widget.ImageButton;

import com.talmera.android.client.common.model.StringPair;
import com.talmera.androidsdk.model.Playlist;

public class PlaylistSelectListener implements View.OnClickListener {
    final PlaylistListAdapter owner;
    int position;

    public PlaylistSelectListener(PlaylistListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ImageButton button = (ImageButton) view;
        button.setSelected(!button.isSelected());
        // The playlist is looked up by the position captured when this listener was created, so
        // that index must still be valid in owner.playlists.
        Playlist playlist = (Playlist) this.owner.playlists.get(this.position);
        if (button.isSelected()) {
            // selectedItems must already exist, or add throws NullPointerException; deselecting
            // removes only the first pair with this id.
            this.owner.selectedItems.add(new StringPair(playlist.getId()));
            this.owner.pendingPlaylists.add(playlist);
        } else {
            this.owner.removeSelectedId(playlist.getId());
            this.owner.pendingPlaylists.add(playlist);
        }

        this.owner.appendListener.onKeepOnAppendingChanged(button.isSelected());
    }
}
