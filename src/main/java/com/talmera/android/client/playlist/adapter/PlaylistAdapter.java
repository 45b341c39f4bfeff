/*
 * Fills each row of a playlist list on top of a base list adapter's row, and loads further pages
 * from the playlist API. getView sets the title, track count and duration. It shows the author
 * line only when a playlist's display name differs from the stored full name. It shows a select
 * button in edit mode and a play button otherwise. findViews signals that an append has started,
 * then requests the next page, most recently updated first, starting at the count already loaded.
 * A PlaylistRequestCallback bound to this adapter handles the reply.
 */
package com.talmera.android.client.playlist.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.ActionOverlayItemClickListener;
import com.talmera.android.client.common.adapters.PlaylistListAdapter;
import com.talmera.android.client.common.adapters.PlaylistRequestCallback;
import com.talmera.android.client.common.adapters.PlaylistSelectListener;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.views.ListItemViewHolder;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.DaisyUser;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.toolbox.core.playlist.PlaylistApi;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;
import com.talmera.androidsdk.toolbox.core.requestparams.SortOrder;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.List;

public class PlaylistAdapter extends PlaylistListAdapter {
    private static final String TAG = PlaylistAdapter.class.getCanonicalName();
    private final boolean selectionEnabled = false;
    /**
     * This holds the stored full name, not an id, and getView compares it with each playlist's
     * user display name.
     */
    private final String currentUserId;

    private String requestUrl;

    public PlaylistAdapter(Context context, List<Playlist> playlists, String _requestUrl, DaisySpiceManager spiceManager) {
        super(context, playlists, spiceManager);
        this.playlists = playlists;
        requestUrl = _requestUrl;
        currentUserId = PreferencesStore.getFullname();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppLog.log(false, TAG, "getView: " + position);
        View rowView = super.getView(position, convertView, parent);
        // The cast requires the base row to carry a ListItemViewHolder as its tag.
        ListItemViewHolder mHolder = (ListItemViewHolder) rowView.getTag();

        Playlist playlist = getPlaylist(position);

        Drawable explicitIconParam = isExplicit(position) ? explicitIcon : null;

        // The holder's subtitle view shows the playlist title, while its title view gets the track
        // count and duration.
        TextView titleView = mHolder.subtitle;
        titleView.setText(playlist.getTitle());
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, explicitIconParam, null);

        // The formatted count is cached on the playlist object, so the plural string is built once
        // and reused on later binds. For example, a total of 12 picks the R.plurals.songs form for
        // 12, which is then stored.
        if (playlist.getFormattedTotalTracks() == null) {
            String formattedTotalTracks = this.formatQuantityString(mHolder.title.getContext(), playlist.getTotalTracks(), R.plurals.songs);
            playlist.setFormattedTotalTracks(formattedTotalTracks);
            mHolder.title.setText(formattedTotalTracks);
        } else {
            mHolder.title.setText(playlist.getFormattedTotalTracks());
        }

        // The count text is followed by a bullet separator and the formatted duration.
        String formattedDuration = " \u2022 " + playlist.getFormattedDuration();
        mHolder.title.append(formattedDuration);


        // A new listener is created on each bind and carries this row's playlist, so a recycled
        // row never plays the playlist it showed before.
        View.OnClickListener playlistClickListener = new PlaylistClickListener(this, playlist);
        mHolder.player.getPlayButton().setOnClickListener(playlistClickListener);


        // When the names match, the author line is hidden.
        if ((playlist.getUserDisplayName()).equals(currentUserId)) {
            mHolder.byAuthor.setVisibility(View.GONE);
        } else {
            mHolder.byAuthor.setVisibility(View.VISIBLE);

            // The author image URL is built from the user id in the playlist's refs and loaded at
            // small size, with an empty-circle placeholder.
            String authorId = playlist.getRefs().getUser().getId();
            ImageLoaderHelper.loadImageWithCallback(getContext(), mHolder.byAuthor.getAuthorProfileImageView(), DaisyUser.getImageUrl(authorId), ImageSize.SMALL, R.drawable.artist_profile_circle_empty_sm, ProfileImageSize.CIRCLE_PROFILE_XS);
            mHolder.byAuthor.getAuthorNameTextView().setText(playlist.getUserDisplayName());

            // The label and colour are set on every bind because a recycled row may carry other
            // values.
            mHolder.byAuthor.getByTextView().setText(getContext().getString(R.string.by));
            mHolder.byAuthor.getAuthorNameTextView().setTextColor(getContext().getResources().getColor(R.color.black));
        }


        // The two branches swap which of actionButton and playButton is visible and clickable.
        if (editMode) {
            mHolder.actionButton.setVisibility(View.VISIBLE);

            mHolder.playButton.setVisibility(View.GONE);
            // The listener is cleared while the button is hidden, so an edit-mode row offers only
            // the select action.
            mHolder.playButton.setOnClickListener(null);
            mHolder.actionButton.setOnClickListener(new PlaylistSelectListener(this, position));

            // Selection is looked up by playlist id, so it follows the item rather than the row
            // when rows are reused.
            boolean selected = isSelectedId(getPlaylist(position).getId());
            mHolder.actionButton.setSelected(selected);
        } else {
            mHolder.actionButton.setVisibility(View.GONE);

            mHolder.playButton.setVisibility(View.VISIBLE);
            mHolder.playButton.setOnClickListener(new ActionOverlayItemClickListener(this, position));
        }

        return rowView;
    }

    @Override
    public void findViews() {
        PlaylistRequestCallback playlistRequestListener;

        // The listener is notified before the request is sent, so it sees the append start first.
        appendListener.onAppendRequested();


        final PlaylistApi playlistApi = ApiRegistryProvider.getRegistry().getApi(PlaylistApi.class);
        final PlaylistParams playlistParams = new PlaylistParams(requestUrl);
        playlistParams.setOrderBy(SortOrder.UPDATED_AT_DESC);
        // The offset equals the number already loaded, so with 20 loaded the request starts at
        // item 20.
        playlistParams.setOffset(loadedCount);

        playlistRequestListener = new PlaylistRequestCallback(this);
        // The pending request is attached to the inherited itemLoader.
        playlistApi.fetchPlaylists(playlistParams, playlistRequestListener).attach(itemLoader);
    }


}
