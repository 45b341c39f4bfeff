/*
 * Fills the rows of a genre list that mixes albums, playlists and tracks, reusing the parent
 * adapter's row view and its MultiTypeViewHolder tag. getView resets the player view, then
 * switches on the object's type to set the title, author line, type icon and the ids the player
 * needs. It then marks explicit rows and attaches fresh click listeners. Play clicks reach the
 * adapter's playMusicItem through MusicObjectClickListener, and overflow clicks go through
 * RowClickListener with the row position.
 */
package com.talmera.android.client.genre.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.MultiTypeAdapter;
import com.talmera.android.client.common.adapters.MultiTypeViewHolder;
import com.talmera.android.client.common.adapters.RowClickListener;
import com.talmera.android.client.player.views.BeatsPlayerView;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.MultiType;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.List;

/**
 * A list adapter for a multitype list. A multitype list can contain different types of objects like
 * playlists, albums or songs.
 *
 * This MultiTypeAdapter is used to display a list of MultiType objects. It
 * provides a specific view for each case of object. A song object is displayed with a song icon
 * on the other hand a playlist object is displayed with playlist icon. Any explicit object is
 * clearly marked with an "Explicit" icon.
 *
 */
public class GenreMultiTypeAdapter extends MultiTypeAdapter {
    private final String currentUserName;

    public GenreMultiTypeAdapter(Context context, List<MultiType> multiTypes, DaisySpiceManager daisySpiceManager) {
        super(context, R.layout.listview_row_multitype, multiTypes, daisySpiceManager);
        // Read once at construction, so a later change to the stored username is not seen by this
        // adapter.
        currentUserName = PreferencesStore.getAppUsername();
    }

	@Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        View view = super.getView(position, convertView, parent);
        final DaisyObjectWithId musicObject = getMultiType(position).getMusicObject();
        // Starts true, so an object whose type matches no case below is shown with the explicit
        // icon.
        boolean isParentalAdvisory = true;

        // The cast relies on the parent's getView having set a MultiTypeViewHolder as the view's
        // tag.
        MultiTypeViewHolder holder = (MultiTypeViewHolder)view.getTag();

        TextView title = holder.titleView;
        BeatsPlayerView playerView = holder.playButton;
        playerView.hideBackground();
        TextView author = holder.authorView;
        // Cleared before binding so that player state from a recycled row does not carry over to
        // this object.
        playerView.reset();

        switch (musicObject.getType()) {
            case ALBUM:
                Album album = (Album)musicObject;

                author.setText(album.getArtistDisplayName());

                title.setText(album.getTitle());
                playerView.setReferenceTrackIds(album.getId());
                author.setCompoundDrawablesWithIntrinsicBounds(albumIcon, null, null, null);

                isParentalAdvisory = album.isParentalAdvisory();
                break;
            case PLAYLIST:
                Playlist playlist = (Playlist) musicObject;

                author.setText(playlist.getArtistDisplayName());
                title.setText(playlist.getTitle());
                playerView.setReferenceTrackIds(musicObject.getId());

                // Replaces the title set two lines up with the playlist's name; the author text
                // set above is also replaced just below.
                title.setText(playlist.getName());
                // If the playlist's user display name equals the stored app username, the author
                // line shows the track count, so 12 tracks gives "12 " followed by songsLabel.
                // Otherwise it shows byLabel and the owner's name.
                if (playlist.getUserDisplayName().equals(currentUserName)) {
                    author.setText(playlist.getTotalTracks() + " " + songsLabel);
                }
                else {
                    author.setText(byLabel + " " + playlist.getUserDisplayName());
                }

                author.setCompoundDrawablesWithIntrinsicBounds(playlistIcon, null, null, null);

                isParentalAdvisory = playlist.isParentalAdvisory();
                break;
            case TRACK:
                Track track = (Track)musicObject;

                author.setText(track.getArtistDisplayName());
                title.setText(track.getTitle());

                // Tracks pass their own id and their album id, while albums and playlists above
                // pass a single reference id.
                playerView.setTrackIds(musicObject.getId(), track.getAlbumId());
                author.setCompoundDrawablesWithIntrinsicBounds(songIcon, null, null, null);

                isParentalAdvisory = track.isParentalAdvisory();
                break;
        }

        // Puts the explicit icon on the title's right edge, and passes null otherwise so a
        // recycled row loses an old icon.
        title.setCompoundDrawablesWithIntrinsicBounds(null, null, isParentalAdvisory ? explicitIcon : null, null);
        // New listeners are made on each bind so that a recycled view acts on this row's object
        // and position, not a previous one's.
        playerView.getPlayButton().setOnClickListener(new MusicObjectClickListener(this, musicObject));
        holder.overflowButton.setOnClickListener(new RowClickListener(this, position));
        return view;
    }

    @Override
    public void findViews() {
        // Treats findViews as a request to append more items through appendListener.
        appendListener.onAppendRequested();
    }

}
