/*
 * Adapts a list of MultiType items, each wrapping an album, playlist or track, to a single row
 * layout. It builds the row view holder and picks the cover URL from the wrapped object's type. It
 * also marks each row's download state and plays or toggles an item through the application's
 * player binder. It builds on the paging in AppendingAdapter: onItemsLoaded appends a new page to
 * the shared list and sets keepOnAppending by comparing the list size with totalCount. getView
 * first runs the superclass row building, then adds the download indicator.
 */
package com.talmera.android.client.common.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.common.listener.OnItemClickListener;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.model.ImageViewHolder;
import com.talmera.android.client.common.views.ProgressBarObserver;
import com.talmera.android.client.downloadmanager.util.DownloadStatus;
import com.talmera.android.client.downloadmanager.util.OfflineDownloadHelper;
import com.talmera.android.client.offlinemode.objects.DownloadStatusImageView;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.contexts.AlbumLoader;
import com.talmera.android.client.player.contexts.PlaylistLoader;
import com.talmera.android.client.player.views.BeatsPlayerView;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.MultiType;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.List;

public abstract class MultiTypeAdapter extends BaseAlbumAdapter {
    private final String logTag = MultiTypeAdapter.class.getCanonicalName();
    private final boolean enabled2 = false;

    protected final Context context4;
    /**
     * The same list object is handed to the superclass and appended to by onItemsLoaded, so both
     * see every added item.
     */
    protected List<MultiType> items;

    protected final String byLabel;
    protected final String songsLabel;

    protected final Drawable songIcon;
    protected final Drawable albumIcon;
    protected final Drawable playlistIcon;
    protected final Drawable explicitIcon;

    protected OnItemClickListener actionListener;

    /**
     * Returns the MultiType wrapper rather than the wrapped album, playlist or track.
     */
    @Override
    public Object getItem(int position) {
        return getMultiType(position);
    }

    public MultiTypeAdapter(Context context, int _view, List _items,
            DaisySpiceManager spiceManager) {
        super(context, R.layout.listview_row_multitype, _items, spiceManager);
        // The caller's list is kept, not copied, so onItemsLoaded grows that same list.
        items = _items;
        context4 = context;
        // Seeds loadedCount with the first page size, which shouldLoadMoreData then compares
        // against totalCount.
        loadedCount = _items.size();
        // Labels and icons are resolved once here, so that drawing a row does not fetch resources
        // again.
        Resources resources = context.getResources();
        byLabel = resources.getString(R.string.by);
        songsLabel = resources.getString(R.string.songs);
        songIcon = resources.getDrawable(R.drawable.list_song_icon);
        albumIcon = resources.getDrawable(R.drawable.list_album_icon);
        playlistIcon = resources.getDrawable(R.drawable.list_playlist_icon);
        explicitIcon = resources.getDrawable(R.drawable.u_explicit);
    }

    @Override
    public void onItemsLoaded(List list) {
        // A null list adds nothing and skips the redraw, but keepOnAppending is still re-evaluated
        // below.
        if(list != null) {
            items.addAll(list);
            this.notifyDataSetChanged();
        }
        // For example, with totalCount 50, a list of 30 keeps appending enabled and a list of 50
        // disables it. setKeepOnAppending redraws only when the value changes.
        if (items.size() >= totalCount)
            setKeepOnAppending(false);
        else
            setKeepOnAppending(true);
    }

    @Override
    public List<MultiType> getItems() {
        return items;
    }

    @Override
    public ImageViewHolder createViewHolder(View convertView, int position) {
        // Looks up each child by id in the row inflated from listview_row_multitype. The casts
        // require that layout to hold these view types.
        final MultiTypeViewHolder holder = new MultiTypeViewHolder();

        holder.setImageView((ImageView) convertView.findViewById(R.id.multitype_cover));

        holder.playButton = (BeatsPlayerView) convertView.findViewById(R.id.multitype_play_button);
        holder.titleView = (TextView) convertView.findViewById(R.id.multitype_title);
        holder.authorView = (TextView) convertView.findViewById(R.id.multitype_author);
        holder.progressBar = (ProgressBarObserver) convertView
                .findViewById(R.id.multitype_progress_bar);
        holder.overflowButton = (ImageButton) convertView
                .findViewById(R.id.multitype_overflow_menu);
        holder.downloadStatus = (DownloadStatusImageView) convertView
                .findViewById(R.id.multitype_downloaded);
        holder.deleteCheck = (ImageButton) convertView.findViewById(R.id.multitype_delete_check);
        return holder;
    }

    @Override
    public ImageSize getDataSource() {
        return ImageSize.SMALL;
    }

    public MultiType getMultiType(int position) {
        return items.get(position);
    }

    @Override
    public String getImageUrl(int position) {
        // Unwraps the MultiType and casts by type to read the image URL. A type outside the six
        // listed cases falls through and returns null.
        DaisyObjectWithId obj = items.get(position).getMusicObject();
        String title = null;
        switch(obj.getType()) {
            case ALBUM:
            case MY_MUSIC_ALBUM: {
                Album album = (Album)obj;
                title = album.getImageUrl();
                break;
            }
            case PLAYLIST:
            case MY_MUSIC_PLAYLIST: {
                Playlist aPlaylist = (Playlist)obj;
                title = aPlaylist.getImageUrl();
                break;
            }
            case TRACK:
            case MY_MUSIC_TRACK: {
                Track track = (Track)obj;
                title = track.getImageUrl();
                break;
            }
        }
        return title;
    }

    @Override
    public int getLayoutResource(int position) {
        return R.layout.listview_row_multitype;
    }

    @Override
    public void setActionOverlayListener(OnItemClickListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void setEditMode(boolean enabled) {
        super.setEditMode(enabled);
    }

    public void playMusicItem(DaisyObjectWithId musicObj) {
        // Does nothing if the player binder is not available yet.
        AppLog.log(enabled2,logTag, "playStreamableMusicItem");

        PlayerBinder playerBinder = BeatsApplication.getInstance().getPlayerBinder();
        if (playerBinder == null) {
            return;
        }

        // Accepts either a MultiType wrapper or a bare music object, and unwraps the wrapper.
        if (musicObj instanceof MultiType){
            musicObj = ((MultiType) musicObj).getMusicObject();
        }

        switch (musicObj.getType()) {
            case TRACK:
            case MY_MUSIC_TRACK: {
                AppLog.log(enabled2,logTag, "\t Track");
                Track track = (Track) musicObj;
                // Items that are not streamable are ignored.
                if (track.isStreamable()) {
                    // The current-track check alone is not enough: toggling also needs the album
                    // to be the player's loaded collection, or the album is reloaded at this
                    // track.
                    if (playerBinder.isCurrentTrack(track)) {
                        if(playerBinder.isCurrentCollection(track.getAlbumId())) {
                            playerBinder.playPause();
                            break;
                        }
                    }
                    // Loads the track's album and starts at this track's id.
                    playerBinder.switchController(new AlbumLoader(track.getAlbumId(), track.getTrackId()),
                            true);
                }
                break;
            }
            case ALBUM:
            case MY_MUSIC_ALBUM: {
                AppLog.log(enabled2,logTag, "\t Album");
                Album album = (Album) musicObj;
                if (album.isStreamable()) {
                    // If this album is already the player's collection, play/pause is toggled;
                    // otherwise the album is loaded from its start.
                    if (playerBinder.isCurrentCollection(album.getId())) {
                        playerBinder.playPause();
                        break;
                    }
                    playerBinder.switchController(new AlbumLoader(album.getId()),
                            true);
                }
                break;
            }
            case PLAYLIST:
            case MY_MUSIC_PLAYLIST: {
                AppLog.log(enabled2,logTag, "\t Playlist");
                Playlist playlist = (Playlist) musicObj;
                if (playlist.isStreamable()) {
                    // The same toggle-or-load rule as albums, but using PlaylistLoader.
                    if (playerBinder.isCurrentCollection(playlist.getId())) {
                        playerBinder.playPause();
                        break;
                    }
                    playerBinder.switchController(new PlaylistLoader(playlist.getId()),
                            true);
                }
                break;
            }
            // Any other type leaves the player untouched.
            default: {
                break;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass builds the row and may start an append when this is the last position.
        View v = super.getView(position, convertView, parent);

        MultiType multiType = getMultiType(position);
        // The cast requires the row's tag to be the MultiTypeViewHolder built by createViewHolder.
        MultiTypeViewHolder mTypeViewHolder = (MultiTypeViewHolder)v.getTag();

        mTypeViewHolder.downloadStatus.setCoverId(multiType.getId());

        if(multiType != null) {
            updateDownloadState(multiType, mTypeViewHolder.downloadStatus);
        }

        return v;
    }

    // Download states: 1 = downloaded, 0 = downloading, -1 = not downloaded.
    private void updateDownloadState(MultiType multiType, DownloadStatusImageView downloadStatusView) {
        // DOWNLOADED wins. The queue check runs only when the status is not DOWNLOADED, so a
        // PARTIAL status or an item that is downloading or queued both show 0.
        DownloadStatus status = OfflineDownloadHelper.getDownloadStatus(getContext(), multiType);

        if (status == DownloadStatus.DOWNLOADED) {
            AppLog.log(enabled2,logTag, "\t Downloaded.");
            downloadStatusView.setDownloadState(1);
        }
        else if (status == DownloadStatus.PARTIAL || OfflineDownloadHelper.isDownloadingOrQueued(multiType)) {
            AppLog.log(enabled2,logTag, "\t Downloading.");
            downloadStatusView.setDownloadState(0);
        }
        else {
            AppLog.log(enabled2,logTag, "\t Not downloaded.");
            downloadStatusView.setDownloadState(-1);
        }
    }
}
