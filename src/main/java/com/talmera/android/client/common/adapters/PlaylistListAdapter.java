/*
 * List adapter for playlist rows that keeps its items in the playlists list, appends pages through
 * onItemsLoaded and stops appending once totalCount is reached. getView gets the row and its
 * ListItemViewHolder from the superclass and hands both to bindViewHolder. bindViewHolder sets the
 * title and track text, dims rows the user cannot play, wires the play and overflow buttons, fills
 * the author block, and shows the download and verified markers. Offline mode and the current user
 * id are read once in the constructor. playPlaylist toggles or switches the player, and
 * resetContent empties the list and asks the append listener for data.
 */
package com.talmera.android.client.common.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.model.ImageViewHolder;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.views.ByAuthorModuleView;
import com.talmera.android.client.common.views.ListItemViewHolder;
import com.talmera.android.client.common.views.ProfileImageSize;
import com.talmera.android.client.common.views.ProgressBarObserver;
import com.talmera.android.client.downloadmanager.util.DownloadStatus;
import com.talmera.android.client.downloadmanager.util.OfflineDownloadHelper;
import com.talmera.android.client.offlinemode.objects.DownloadStatusImageView;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.contexts.PlaylistLoader;
import com.talmera.android.client.player.views.BeatsPlayerView;
import com.talmera.androidsdk.ImageType;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.DaisyBase;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PlaylistListAdapter extends BaseAlbumAdapter {
    static final String TAG6 = PlaylistListAdapter.class.getCanonicalName();
    protected List<Playlist> playlists;
    protected Drawable explicitIcon;
    protected ArrayList<Playlist> pendingPlaylists;
    /**
     * isOfflineMode is read once in the constructor; later mode changes do not reach this adapter.
     */
    private final boolean isOfflineMode, hidePlaylistDetails = false;
    private final String currentUserId;
    /**
     * Only grows, through addVerifiedItems; resetContent does not clear it.
     */
    private Set<DaisyObjectWithId> verifiedItems = new HashSet<DaisyObjectWithId>();

    public PlaylistListAdapter(Context context, List<Playlist> playlists, DaisySpiceManager dataSource) {
        super(context, R.layout.listview_row_playlists, playlists, dataSource);
        this.playlists = playlists;
        // Counts the rows present at construction, e.g. 0 for the empty list that
        // PlaylistBrowseFragment.setupViews passes.
        loadedCount = playlists.size();

        explicitIcon = context.getResources().getDrawable(R.drawable.u_explicit);

        setResourceId(R.drawable.u_placeholder_container_s);

        isOfflineMode = AppPreferences.isOfflineMode();

        currentUserId = PreferencesStore.getUserId();
    }

    @Override
    public Object getItem(int position) {
        return getPlaylist(position);
    }

    @Override
    public void onItemsLoaded(List list) {
        if (list != null) {
            playlists.addAll(list);
            notifyDataSetChanged();
        }
        // Same totalCount rule as AlbumListAdapter: appending stays true until the total is
        // reached.
        if (playlists.size() >= totalCount) {
            setAppending(false);
        } else {
            setAppending(true);
        }
    }

    @Override
    public void findViews() {
        // Also called by resetContent after clearing; it only asks the append listener for data.
        appendListener.onAppendRequested();
    }

    @Override
    public List<Playlist> getItems() {
        return playlists;
    }

    @Override
    public ImageViewHolder createViewHolder(View view, int position) {
        //Starting the holder:
        ListItemViewHolder holder = new ListItemViewHolder();

        //Setting views:
        holder.setImageView((ImageView) view.findViewById(R.id.my_playlists_cover));
        holder.player = (BeatsPlayerView) view.findViewById(R.id.my_playlists_play_button);
        holder.downloadStatus = (DownloadStatusImageView) view.findViewById(R.id.my_playlists_downloaded);
        holder.subtitle = (TextView) view.findViewById(R.id.my_playlists_name);
        holder.byAuthor = (ByAuthorModuleView) view.findViewById(R.id.my_playlists_editor_icon);
        holder.title = (TextView)view.findViewById(R.id.my_playlists_number_of_tracks);
        holder.progressBar = (ProgressBarObserver) view.findViewById(R.id.my_playlists_progress_bar);
        // bindViewHolder uses playButton as the overflow button and actionButton as the delete
        // check it hides.
        holder.playButton = (ImageButton) view.findViewById(R.id.my_playlists_overflow_menu);
        holder.actionButton = (ImageButton) view.findViewById(R.id.my_playlists_delete_check);
        holder.container = (RelativeLayout) view.findViewById(R.id.my_playlists_description_wrapper);
        return holder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ListItemViewHolder holder = (ListItemViewHolder) row.getTag();

        Playlist playlist = getPlaylist(position);

        bindViewHolder(holder, playlist, position);

        return row;
    }

    /**
     * Each if/else below sets the same properties in both branches, so a reused row view shows
     * only this playlist's state.
     */
    protected void bindViewHolder(ListItemViewHolder holder, Playlist playlist, int position) {
        final TextView subtitle = holder.subtitle;
        final TextView title = holder.title;
        final TextView authorNameTextView = holder.byAuthor.getAuthorNameTextView();
        final TextView byTextView = holder.byAuthor.getByTextView();
        final BeatsPlayerView player = holder.player;
        ImageButton overflowButton = holder.playButton;

        subtitle.setText(playlist.getTitle());
        subtitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                (isExplicit(position)) ? explicitIcon : null, null);

        // Track count and duration are hidden for private playlists owned by someone else.
        if(!isPublic(playlist) && !isOwnedByCurrentUser(playlist)) {
            title.setText(null);
        } else {
            // The formatted count is built once with the songs plural and cached on the playlist,
            // so later binds reuse it.
            if(playlist.getFormattedTotalTracks() == null) {
                String formattedTracks = formatQuantityString(holder.title.getContext(), playlist.getTotalTracks(), R.plurals.songs);
                playlist.setFormattedTotalTracks(formattedTracks);
                title.setText(formattedTracks);
            } else {
                title.setText(playlist.getFormattedTotalTracks());
            }

            // The result is the cached count, then a spaced bullet, then the formatted duration.
            title.append(" " + "\u2022" + " " + playlist.getFormattedDuration());
        }

        player.reset();
        // The player view is reset and re-pointed at this playlist's id on every bind.
        player.setReferenceTrackIds(playlist.getId());

        // Playable only when streamable and either public or owned by the current user; otherwise
        // text fades to 0.2, the player fades to 0.5, and its click listener is removed.
        if(playlist.isStreamable() && (isPublic(playlist) || isOwnedByCurrentUser(playlist))) {
            subtitle.setAlpha(1.0f);
            title.setAlpha(1.0f);
            authorNameTextView.setAlpha(1.0f);
            byTextView.setAlpha(1.0f);
            player.setAlpha(1.0f);
            player.setEnabled(true);
            player.getPlayButton().setOnClickListener(new PlaylistClickListener(this, playlist));
        } else {
            subtitle.setAlpha(0.2f);
            title.setAlpha(0.2f);
            authorNameTextView.setAlpha(0.2f);
            byTextView.setAlpha(0.2f);
            player.setAlpha(0.5f);
            player.setEnabled(false);
            player.getPlayButton().setOnClickListener(null);
        }

        overflowButton.setVisibility(View.VISIBLE);

        // In offline mode the overflow button stays visible but is disabled at half alpha with no
        // listener.
        if(!isOfflineMode) {
            overflowButton.setAlpha(1.0f);
            overflowButton.setEnabled(true);

            // The listener captures this bind's position and is recreated on each bind, so it
            // always matches the row's current item.
            overflowButton.setOnClickListener(new ActionOverlayItemClickListener(this, position));
        } else {
            overflowButton.setAlpha(0.5f);
            overflowButton.setEnabled(false);
            overflowButton.setOnClickListener(null);
        }

        // Own playlists hide the author block; this compares user ids, not author ids.
        if(playlist.getUserId().equals(currentUserId)) {
            holder.byAuthor.setVisibility(View.GONE);
        } else {
            holder.byAuthor.setVisibility(View.VISIBLE);

            // The profile image URL is built from the referenced user's type and id.
            String refId = playlist.getRefs().getUser().getId();
            DaisyBase.DaisyBaseType refType = playlist.getRefs().getUser().getRefType();

            ImageLoaderHelper.loadImageWithCallback(context2, holder.byAuthor.getAuthorProfileImageView(),
                    DaisyObjectWithId.getImageUrlForIntent(refType, refId, ImageType.DEFAULT.name()),
                    ImageSize.THUMBNAIL, R.drawable.artist_profile_circle_empty_sm, ProfileImageSize.CIRCLE_PROFILE_XS);

            authorNameTextView.setText(playlist.getUserDisplayName());
            authorNameTextView.setTextColor(context2.getResources().getColor(R.color.black));

            String curatorSubscript = "";
            // E.g. when author and user ids differ, the text is the by string plus a space and the
            // author name; when they match, it is the by string alone.
            if(!playlist.getAuthorId().equals(playlist.getUserId())) {
                curatorSubscript = " " + playlist.getAuthorName();
            }

            byTextView.setText(context2.getString(R.string.by) + curatorSubscript);
        }

        // The delete check is never shown in this list.
        holder.actionButton.setVisibility(View.GONE);

        //Download State
        DownloadStatus downloadStatus = OfflineDownloadHelper.getItemDownloadStatus(getContext(),
                playlist, true);
        holder.downloadStatus.setCoverId(playlist.getId());

        // Same mapping as AlbumListAdapter: 1 for downloaded; 0 for partial, downloading or
        // queued; -1 otherwise.
        if (downloadStatus == DownloadStatus.DOWNLOADED) {
            AppLog.log(false, TAG6, "\t Downloaded.");
            holder.downloadStatus.setDownloadState(1);
        } else if (downloadStatus == DownloadStatus.PARTIAL
                || OfflineDownloadHelper.isItemDownloadingOrQueued(playlist)) {
            AppLog.log(false, TAG6, "\t Downloading.");
            holder.downloadStatus.setDownloadState(0);
        } else {
            AppLog.log(false, TAG6, "\t Not Downloaded.");
            holder.downloadStatus.setDownloadState(-1);
        }

        //show the verified marker for verified playlists
        View authorVerified = holder.byAuthor.findViewById(R.id.author_profile_image_verified);
        // The marker view may be absent from the layout; when present, it shows only for playlists
        // added through addVerifiedItems.
        if (authorVerified != null) {
            authorVerified.setVisibility((verifiedItems.contains(playlist)) ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isOwnedByCurrentUser(Playlist playlist) {
        // The playlist's user id must be non-null, since equals is called on it.
        return playlist.getUserId().equals(currentUserId);
    }

    private boolean isPublic(Playlist playlist) {
        return playlist.getAccess() == Playlist.ACCESSLEVEL.PUBLIC;
    }

    @Override
    public ImageSize getDataSource() {
        return ImageSize.SMALL;
    }

    public Playlist getPlaylist(int position) {
        if (position < 0) {
            // Negative positions fall back to the first playlist, which throws when the list is
            // empty.
            return playlists.get(0);
        }
        return playlists.get(position);
    }

    @Override
    public String getImageUrl(int position){
        // Unlike getPlaylist, this does not map a negative position.
        return playlists.get(position).getImageUrl();
    }

    @Override
    public int getLayoutResource(int position) {
        return R.layout.listview_row_playlists;
    }

    protected boolean isExplicit(int position) {
        return playlists.get(position).isParentalAdvisory();
    }

    @Override
    public void setKeepOnAppending(boolean keepOnAppending) {
        super.setKeepOnAppending(keepOnAppending);
        // Every call, even one that leaves the flag unchanged, replaces pendingPlaylists with a
        // new empty list; before the first call, getPendingPlaylists returns null.
        pendingPlaylists = new ArrayList<Playlist>();
    }

    public void playPlaylist(Playlist playlist) {
        PlayerBinder playerBinder = BeatsApplication.getInstance().getPlayerBinder();
        if(playerBinder != null) {
            // Pressing play on the playlist already loaded toggles play and pause instead of
            // reloading it.
            if(playerBinder.getTrackGroup() != null && playlist.getId().equals(playerBinder.getTrackGroup().getId())) {
                playerBinder.playPause();
            } else if(playlist.getTotalTracks() > 0){
                // A different playlist is loaded only if it has tracks; with no binder, or no
                // tracks, nothing happens.
                playerBinder.switchController(new PlaylistLoader(playlist.getId()), true);
            }
        }
    }

    public void resetContent() {
        AppLog.log(false, TAG6, "updateContent");
        loadedCount = 0;
        // The list is replaced rather than cleared, so getItems and getCount now read the new
        // empty list.
        playlists = new ArrayList<Playlist>();
        setAppending(false);
        // Appending is switched off before findViews asks the append listener for data.
        findViews();
    }

    public ArrayList<Playlist> getPendingPlaylists() {
        return pendingPlaylists;
    }

    public void addVerifiedItems(Collection<DaisyObjectWithId> verifiedItems) {
        // Adds to earlier items without notifying the list, so visible rows update only when they
        // are rebound.
        this.verifiedItems.addAll(verifiedItems);
    }
}
