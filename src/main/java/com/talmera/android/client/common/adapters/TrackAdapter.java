/*
 * Lists tracks in one of two modes: array mode, backed by a list that grows as pages arrive, and
 * cursor mode, where rows come from a cursor converted to Track objects. getView fills each row
 * from the track at that position and wires up the play button, overflow menu and download status.
 * A play tap reaches playStreamableTrack, which either toggles play/pause on the current track or
 * packs the adapter's contents into a track group and hands a matching loader to the player.
 * Paging state (loaded count, total count, keep-appending flag) lives in the base class and is
 * updated whenever tracks are added, replaced or cleared.
 */
package com.talmera.android.client.common.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.common.cursor.CachedTrackList;
import com.talmera.android.client.common.cursor.CursorMapper;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ImageViewHolder;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.detail.fragments.TrackListFragment;
import com.talmera.android.client.downloadmanager.util.OfflineDownloadHelper;
import com.talmera.android.client.downloadmanager.service.DownloadManagerService;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.offlinemode.objects.DownloadStatusImageView;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.contexts.AlbumLoader;
import com.talmera.android.client.player.contexts.LibraryAlbumLoader;
import com.talmera.android.client.player.contexts.BaseContainerLoader;
import com.talmera.android.client.player.contexts.DiscographyLoader;
import com.talmera.android.client.player.contexts.Loader;
import com.talmera.android.client.player.contexts.PlaylistLoader;
import com.talmera.android.client.player.contexts.SongsListLoader;
import com.talmera.android.client.player.contexts.SongsListSentence;
import com.talmera.android.client.player.views.BeatsPlayerView;
import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.contentprovider.offline.images.ImageSize;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.SongsList;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.ArrayList;
import java.util.List;

public class TrackAdapter
        extends BaseAlbumAdapter {
    /**
     * Log tag, also used by ReloadCursorSource in this package.
     */
    static final String TAG7 = TrackAdapter.class.getSimpleName();


    /** If the last element is reached, this list will be extended. */
    protected List<Track> tracks;

    /**
     * Drawn at the right end of the title for tracks flagged with parental advisory.
     */
    protected Drawable        explicitIcon;
    /**
     * When this is MY_MUSIC_ALBUM, createPlayerItem picks the library album loader for Album
     * groups; it stays null unless setListType is called.
     */
    protected DaisyTypeWithId listType;
    /**
     * Id of the collection being shown; resolveContainerId may rewrite it in place with the "pl"
     * prefix, and buildTrackGroup uses whatever value it holds at that moment.
     */
    protected String          containerId;
    /**
     * When a row with this id is drawn and the append listener is a TrackListFragment, that
     * fragment is told the track was shown.
     */
    protected String          highlightTrackId;

    /**
     * Turns cursor rows into Track items for the base class in cursor mode.
     */
    private CursorItemBinder<Track>        cursorCallbacks;
    /**
     * Used by buildTrackGroup to wrap the cursor in a track list for the player.
     */
    protected final CursorMapper<Track> cursorMapper;

    /**
     * Read once in each constructor, so a later change to the offline setting does not reach an
     * existing adapter.
     */
    private final boolean offlineOnly;

    private final boolean sortable = false;

    /**
     * Delegates to getTrack so both modes return a Track.
     */
    @Override
    public Object getItem(int position) {
        return getTrack(position);
    }

    /**
     * Array-mode constructor: the given list becomes the tracks field itself, so pages appended in
     * onItemsLoaded land in the caller's list object, and the loaded count starts at its size.
     */
    public TrackAdapter(Context context, int resource, List list, DaisySpiceManager spiceManager) {
        super(context, R.layout.listview_row_track, list, spiceManager);
        cursorCallbacks = new TrackCursorBinder(this);
        cursorMapper = new TrackCursorMapper(this);
        explicitIcon = context.getResources().getDrawable(R.drawable.u_explicit);
        tracks = list;
        setLoadedCount(tracks.size());
        setResourceId(R.drawable.u_placeholder_container_s);
        offlineOnly = AppPreferences.isOfflineMode();
        setWrapperInterface(cursorCallbacks);
    }

    /**
     * Cursor-backed constructor; rows come from c through the cursor binder rather than from a
     * track list.
     */
    public TrackAdapter(Context context, Cursor c, boolean autoRequery, DaisySpiceManager spiceManager) {
        super(context, c, autoRequery, spiceManager);
        cursorCallbacks = new TrackCursorBinder(this);
        cursorMapper = new TrackCursorMapper(this);
        offlineOnly = AppPreferences.isOfflineMode();
        explicitIcon = context.getResources().getDrawable(R.drawable.u_explicit);
        setWrapperInterface(cursorCallbacks);
    }

    @Override
    @SuppressWarnings("unchecked") //will just work
    public void onItemsLoaded(List list) {
        // A null page is ignored, leaving the counts and the append flag unchanged.
        if (list != null) {
            // Each new track gets its absolute index: with 20 tracks already held and a page of
            // 10, positions 20 through 29 are assigned.
            int offset = tracks.size();
            boolean mayLoadMore;
            Track currentTrack;
            int nLoadedTracks = list.size();
            for (int i = 0; i < nLoadedTracks; i++) {
                currentTrack = (Track) list.get(i);
                currentTrack.setListPosition(offset + i);
            }
            tracks.addAll(list);
            setLoadedCount(tracks.size());
            notifyDataSetChanged();
            // Appending continues only while fewer than totalCount tracks are held; for example,
            // 30 held out of 30 total stops further requests.
            mayLoadMore = (tracks.size() < totalCount);
            setKeepOnAppending(mayLoadMore);
        }
    }

    @SuppressWarnings("unchecked")
    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
        notifyDataSetChanged();
        setKeepOnAppending(this.tracks.size() < totalCount);
    }

    @Override
    public void findViews() {
        // Asks the append listener, if one is set, for the next page; nothing happens without a
        // listener.
        AppLog.log(false, TAG7, "appendMoreData");
        if (appendListener != null) {
            appendListener.onAppendRequested();
        }
    }

    @Override
    public List<Track> getItems() {
        return tracks;
    }

    @Override
    public ImageViewHolder createViewHolder(View view, int positon) {
        TrackViewHolder holder = new TrackViewHolder();
        holder.setImageView((ImageView) view.findViewById(R.id.track_art));
        holder.playButton = (BeatsPlayerView) view.findViewById(R.id.track_play_button);
        holder.playButtonWrapper = (RelativeLayout) view.findViewById(R.id.track_play_button_wrapper);
        holder.name = (TextView) view.findViewById(R.id.track_name);
        holder.artist = (TextView) view.findViewById(R.id.track_artist);
        holder.overflowMenu = (ImageButton) view.findViewById(R.id.track_overflow_menu);
        holder.downloadStatus = (DownloadStatusImageView) view.findViewById(R.id.track_downloaded);
        holder.deleteCheck = (ImageButton) view.findViewById(R.id.track_delete_check);

        holder.bindViews(view);
        return holder;
    }

    /**
     * Array mode indexes the track list directly; cursor mode defers to the base class's item
     * lookup and casts the result to Track.
     */
    public Track getTrack(int position) {
        if (mode == AdapterMode.ARRAY) {
            return tracks.get(position);
        } else {
            return (Track) super.getItem(position);
        }
    }

    @Override
    public ImageSize getDataSource() {
        return ImageSize.SMALL;
    }

    @Override
    public String getImageUrl(final int position) {
        final Track track = getTrack(position);
        return track.getImageUrl();
    }

    @Override
    public int getLayoutResource(int position) {
        return R.layout.listview_row_track;
    }

    /**
     * Decides whether getView draws the explicit icon on the row's title.
     */
    protected boolean isParentalAdvisory2(int position) {
        return getTrack(position).isParentalAdvisory();
    }

    /**
     * Switches the player to the given loader and, when hosted in the main activity, shows the
     * player transport; nothing happens if no player binder is available yet.
     */
    public void showCompanionAlbums(Loader loader) {
        AppLog.log(false, TAG7, "playShuffledTracks");
        PlayerBinder playerBinder = BeatsApplication.getInstance().getPlayerBinder();
        if (playerBinder != null) {
            playerBinder.switchController(loader, true);
            if (getContext() instanceof MainBeatsActivity) {
                ((MainBeatsActivity) getContext()).showPlayerTransport();
            }
        }
    }

    /**
     * Tapping the track that is already current in the same collection toggles play/pause; any
     * other tap rebuilds the track group from the adapter's current contents and starts it at
     * position. Non-streamable tracks are ignored.
     */
    public void playStreamableTrack(int position, Track loadTrack, String containerId) {
        AppLog.log(false, TAG7, "playStreamableTrack - position: "+position+", trackId: "+loadTrack.getId()+", containerId: "+containerId);

        if (loadTrack != null && loadTrack.isStreamable()) {
            PlayerBinder playerBinder = BeatsApplication.getInstance().getPlayerBinder();
            if (playerBinder != null) {
                if (playerBinder.isCurrentTrack(loadTrack) && playerBinder.isCurrentCollection(containerId)) {
                    AppLog.log(false, TAG7, "\t Toggling Play/Pause.");
                    playerBinder.playPause();
                } else {
                    AppLog.log(false, TAG7, "\t Loading new track.");
                    Loader loader = createPlayerItem(buildTrackGroup(), position);
                    if (loader != null) {
                        playerBinder.switchController(loader, true);
                    }
                }

                // The transport is shown after either branch, including a plain play/pause toggle.
                if (getContext() instanceof MainBeatsActivity) {
                    ((MainBeatsActivity) getContext()).showPlayerTransport();
                }
            }
        }
    }

    /**
     * Chooses a loader by the group's runtime type, testing MY_MUSIC_ALBUM first so library albums
     * get their own loader; any other type yields null. buildTrackGroup always produces a
     * SongsList, so play taps from this adapter reach createSongsListItem.
     */
    protected Loader createPlayerItem(TrackGroup album, int position) {
        Loader loader = null;

        if (listType == DaisyTypeWithId.MY_MUSIC_ALBUM && album instanceof Album) {
            loader = new LibraryAlbumLoader((Album) album, position);
        } else if (album instanceof Album) {
            loader = new AlbumLoader(album.getId(), position);
        } else if (album instanceof Playlist) {
            loader = new PlaylistLoader(album.getId(), position);
        } else if (album instanceof SongsList) {
            loader = createSongsListItem((SongsList) album, position);
        }

        return loader;
    }

    /**
     * Discography and library lists get their own loaders; every other list type falls back to
     * SongsListSentence and logs a warning.
     */
    protected Loader createSongsListItem(SongsList songsList, int position) {
        AppLog.log(false, TAG7, "\t getLoaderFromSongListType: " + songsList.getSongsListType().name());

        BaseContainerLoader loader;

        SongsList.SongsListType listType = songsList.getSongsListType();
        if (listType == SongsList.SongsListType.DISCOGRAPHY) {
            loader = new DiscographyLoader(songsList, position);
        } else if (listType == SongsList.SongsListType.LIBRARY) {
            loader = new SongsListLoader(songsList, position);
        } else {
            loader = new SongsListSentence(songsList, position);
            Log.w(TAG7, "\t Default songsListType: " + songsList.getSongsListType().name());
        }

        return loader;
    }


    /**
     * Gives the container id the "pl" prefix and stores the result back in containerId. With no id
     * set, it is built from the track's album id, so album "123" gives "pl123"; "456" becomes
     * "pl456"; "pl456" is returned unchanged. Because the field is written, the first track
     * resolved fixes the id for every later row.
     */
    protected String resolveContainerId(Track track) {
        if (containerId == null) {
            containerId = "pl" + track.getAlbumId();
        } else if (!containerId.startsWith("pl")) {
            containerId = "pl" + containerId;
        }

        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public String getContainerId() {
        return containerId;
    }

    /**
     * Packs the current contents into a SongsList for the player. Array mode copies the tracks
     * into a new list, so later appends do not change the queue; cursor mode wraps the cursor with
     * the track mapper and gives it a shuffled reload source.
     */
    public TrackGroup buildTrackGroup() {
        SongsList songsList = new SongsList();
        songsList.setId(containerId);
        songsList.setSort(getSortName());
        if (mode == AdapterMode.ARRAY) {
            songsList.setTracksList(new ArrayList<Track>(tracks));
        } else {
            CachedTrackList<Track> trackList = new CachedTrackList<Track>(cursor, cursorMapper);
            trackList.setCursorSource(createCursorReloader());
            songsList.setTracksList(trackList );
            songsList.setType(DaisyTypeWithId.CURSOR_SONG_LIST);
        }
        // This is totalCount, not the loaded count, so the group reports the full size even when
        // only some pages are held.
        songsList.setTotalTracks(totalCount);
        return songsList;
    }

    /**
     * Always shuffles; the method is protected so a subclass can supply another order.
     */
    protected ReloadCursorSource createCursorReloader() {
        return new ReloadCursorSource(this, true, SortOrder.SHUFFLE);
    }

    /**
     * Clears to a fresh empty list and stops appending; totalCount is left as it is, so a later
     * setTracks or onItemsLoaded recomputes the flag against the old total.
     */
    public void resetContent() {
        AppLog.log(false, TAG7, "resetContent");
        loadedCount = 0;
        tracks = new ArrayList<Track>();
        notifyDataSetChanged();
        setKeepOnAppending(false);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class supplies the row, and its view tag is expected to be a TrackViewHolder.
        View view = super.getView(position, convertView, parent);

        TrackViewHolder viewHolder = (TrackViewHolder) view.getTag();
        Track track = getTrack(position);
        if (showArtImage()) {
            viewHolder.getImageView().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getImageView().setVisibility(View.GONE);
        }

        TextView title = viewHolder.name;
        TextView artist = viewHolder.artist;
        BeatsPlayerView playButton = viewHolder.playButton;
        RelativeLayout playButtonWrapper = viewHolder.playButtonWrapper;
        ImageButton overlayMenu = viewHolder.overflowMenu;

        title.setText(track.getTitle());

        if(isParentalAdvisory2(position)){
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, explicitIcon, null);
        }else {
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        artist.setCompoundDrawables(null, null, null, null);

        artist.setText(track.getArtistDisplayName());


        // The button is reset before binding because a recycled row can carry another track's
        // state. A non-streamable track gets a half-transparent, disabled button, and its click
        // listener is cleared so a reused row cannot start a different track.
        if (showPlayControls()) {
            playButtonWrapper.setVisibility(View.VISIBLE);
            playButton.reset();
            playButton.setCurrentTrack(position, track.getId(), resolveContainerId(track));
            playButton.hideBackground();
            if (track.isStreamable()) {
                playButton.setAlpha(1.0f);
                playButton.setEnabled(true);
                playButton.getPlayButton().setOnClickListener(new TrackPlayClickListener(this, position, track));
            } else {
                playButton.setAlpha(0.5f);
                playButton.setEnabled(false);
                playButton.getPlayButton().setOnClickListener(null);
            }
        } else {
            playButtonWrapper.setVisibility(View.GONE);
        }

        // Dim text for tracks that can't be streamed
        if (track.isStreamable()) {
            title.setAlpha(1.0f);
            artist.setAlpha(1.0f);
        } else {
            title.setAlpha(0.2f);
            artist.setAlpha(0.2f);
        }

        // Overflow menu is disabled in offline mode.
        overlayMenu.setVisibility(View.VISIBLE);
        if (offlineOnly) {
            overlayMenu.setAlpha(0.5f);
            overlayMenu.setEnabled(false);
        } else {
            overlayMenu.setAlpha(1.0f);
            overlayMenu.setEnabled(true);
            // A new listener on each bind ties the menu to this row's current position.
            overlayMenu.setOnClickListener(new ActionOverlayItemClickListener(this, position));
        }



        DownloadStatusImageView downloadStatus = viewHolder.downloadStatus;
        downloadStatus.setCoverId(track.getId());
        // Downloaded takes precedence over queued; the states are 1 for downloaded, 0 for
        // downloading and -1 for not downloaded, matching the log lines.
        if (OfflineDownloadHelper.isTrackDownloaded(getContext(), track)) {
            AppLog.log(false, TAG7, "\t Downloaded.");
            downloadStatus.setDownloadState(1);
        } else if (DownloadManagerService.isTrackIdQueued(track.getId())) {
            AppLog.log(false, TAG7, "\t Downloading.");
            downloadStatus.setDownloadState(0);
        } else {
            AppLog.log(false, TAG7, "\t Not Downloaded.");
            downloadStatus.setDownloadState(-1);
        }

        // equals is called on the track id, so a null highlightTrackId never matches; the callback
        // fires every time the row is drawn, including when it scrolls back into view.
        if( track.getId().equals( highlightTrackId ) &&  ( appendListener instanceof TrackListFragment ) ){
            ((TrackListFragment)appendListener).onHighlightedTrackShown();
        }

        return view;
    }

    /**
     * Hook for subclasses; this adapter always shows the art image and, below, the play controls.
     */
    protected boolean showArtImage() {
        return true;
    }

    protected boolean showPlayControls() {
        return true;
    }

    public void setHighlightTrackId(String id) {
        highlightTrackId = id;
    }

    public void setListType(DaisyTypeWithId listType) {
        this.listType = listType;
    }

    /**
     * getTrack and buildTrackGroup read mode on every call, so switching modes takes effect on the
     * next lookup.
     */
    public void useCursorMode() {
        setMode(AdapterMode.CURSOR);
    }

    public void useArrayMode() {
        setMode(AdapterMode.ARRAY);
    }



}
