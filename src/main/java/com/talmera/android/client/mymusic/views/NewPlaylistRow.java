package com.talmera.android.client.mymusic.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.talmera.android.client.R;

/**
 * This is a view that is dropped into My Playlist screen.
 */
public class NewPlaylistRow extends LinearLayout {
    /**
     * @param context Context
     * @param listener click listener for the row and its button
     */
    public NewPlaylistRow(Context context,View.OnClickListener listener) {
        // The same listener handles clicks on both the whole row and its button.
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);

        // inflate the new playlist row
        View myView = inflater.inflate(R.layout.listview_row_new_playlist, this, true);

        // make the button and layout clickable
        ImageButton addNewPlaylistButton = (ImageButton) myView.findViewById(R.id.my_playlists_new_playlist_btn);
        LinearLayout addNewPlaylistRowLayout = (LinearLayout) myView.findViewById(R.id.my_playlists_new_playlist_layout);

        // The row and the button both get the listener, so a tap on either starts the same action.
        addNewPlaylistRowLayout.setOnClickListener(listener);
        addNewPlaylistButton.setOnClickListener(listener);
    }

}
