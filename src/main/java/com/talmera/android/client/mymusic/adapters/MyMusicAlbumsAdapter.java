/*
 * Binds the My Music album list: each row from AlbumListAdapter gets a title, an explicit marker,
 * the artist, a play control and an edit or action button. Rows whose album is not streamable are
 * dimmed and lose their play listener. In edit mode holder.menuButton toggles selection; otherwise
 * holder.selectButton opens the action overlay, and it is disabled while offline.
 */
package com.talmera.android.client.mymusic.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.ActionOverlayItemClickListener;
import com.talmera.android.client.common.adapters.AlbumListAdapter;
import com.talmera.android.client.common.adapters.AlbumSelectClickListener;
import com.talmera.android.client.common.adapters.AlbumViewHolder;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.player.views.BeatsPlayerView;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.List;

public class MyMusicAlbumsAdapter extends AlbumListAdapter {

    public MyMusicAlbumsAdapter(Context context, List<Album> albums, DaisySpiceManager spiceManager) {
        super(context, R.layout.listview_row_album, albums, spiceManager);
        this.albums = albums;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // At the very first, use the original list view
        View row = super.getView(position, convertView, parent);
        // The tag is the AlbumViewHolder that the parent's row carries; every view is rebound here
        // because rows are recycled.
        AlbumViewHolder holder = (AlbumViewHolder) row.getTag();

        // Get holder views
        TextView title = holder.title2;
        TextView artist = holder.artist;

        BeatsPlayerView playButton = holder.playButton;
        ImageButton overflowMenu = holder.menuButton;
        ImageButton deleteCheck = holder.selectButton;

        Album album = getAlbum(position);

        title.setText(album.getTitle());

        Drawable image;
        if (isExplicit(position)) {
            image = explicitDrawable;
        } else {
            image = null;
        }
        // Puts the explicit icon at the end of the title, or clears one left by a recycled row
        // when the album is not explicit.
        title.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);

        artist.setText(album.getArtistDisplayName());

        // Reset before binding, so a recycled play control drops the state of the album it showed
        // before.
        playButton.reset();
        playButton.setReferenceTrackIds(album.getId());
        playButton.hideBackground();

        if (album.isStreamable()) {

            title.setAlpha(1.0f);

            artist.setAlpha(1.0f);

            playButton.setAlpha(1f);
            playButton.setEnabled(true);
            playButton.getPlayButton().setOnClickListener(new AlbumPlayClickListener(this, album));

        } else {

            // Dim rows that cannot be streamed
            title.setAlpha(0.2f);

            artist.setAlpha(0.2f);

            playButton.setAlpha(0.5f);
            playButton.setEnabled(false);
            playButton.getPlayButton().setOnClickListener(null);
        }

        // In edit mode the menu button carries the selection state, looked up by album id, so a
        // checked album stays checked when its row is redrawn.
        if (editMode) {

            overflowMenu.setVisibility(View.VISIBLE);
            overflowMenu.setOnClickListener(new AlbumSelectClickListener(this, position));
            overflowMenu.setSelected(isSelectedId(getAlbum(position).getId()));

            deleteCheck.setVisibility(View.GONE);
        } else {
            overflowMenu.setVisibility(View.GONE);

            deleteCheck.setVisibility(View.VISIBLE);

            // Offline, the select button stays visible but is dimmed, disabled and has no
            // listener.
            if (AppPreferences.isOfflineMode()) {

                deleteCheck.setAlpha(0.5f);
                deleteCheck.setEnabled(false);
                deleteCheck.setOnClickListener(null);
            }
            else {

                deleteCheck.setAlpha(1.0f);
                deleteCheck.setEnabled(true);
                deleteCheck.setOnClickListener(new ActionOverlayItemClickListener(this, position, true, isAvailableOfflineMode()));
            }
        }

        return row;
    }
}
