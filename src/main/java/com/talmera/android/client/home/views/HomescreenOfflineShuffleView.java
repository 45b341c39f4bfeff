/*
 * Homescreen module offering shuffled playback of offline tracks, showing artwork in a grid with a
 * play button and a tappable background. Its track list is either a CachedTrackList over a cursor
 * from loader 1002, or the player's current group when that group is a fresh offline shuffle that
 * contains referenceTrackId. Artist data is requested through MediaApi on the given spice manager,
 * and callback classes call back into this view's package-visible methods. refreshIfReady() wires
 * the click listeners only once both ready and cursorLoaded are true.
 */
package com.talmera.android.client.home.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmera.android.client.BeatsApplication;
import com.talmera.android.client.R;
import com.talmera.android.client.common.cursor.CachedTrackList;
import com.talmera.android.client.common.cursor.CursorMapper;
import com.talmera.android.client.common.cursor.CursorSource;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ImageLoaderHelper;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.offline.OfflineTrackLoader;
import com.talmera.android.client.player.PlayerBinder;
import com.talmera.android.client.player.views.BeatsPlayerView;
import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.SongsList;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;
import com.talmera.androidsdk.toolbox.core.spice.DaisySpiceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@SuppressLint("ViewConstructor")
public class HomescreenOfflineShuffleView extends RelativeLayout implements LoaderManager.LoaderCallbacks {
    protected static final String logTag = HomescreenOfflineShuffleView.class.getSimpleName();
    /**
     * The track id that the player's group must contain before its list is adopted.
     */
    private final String referenceTrackId;
    private RelativeLayout root;
    private FrameLayout backgroundContainer;
    private TextView playlistTitle;
    TextView featuredArtists;
    BeatsPlayerView playButtonView;
    /**
     * Grid column width: a third of the screen width.
     */
    int columnWidth;

    private GridView gridView;
    protected final DaisySpiceManager spiceManager;
    private List<Track> tracks;
    MainBeatsActivity activity;
    int shuffleLimit = 9;
    /**
     * Starts false. Together with cursorLoaded it gates refreshIfReady().
     */
    boolean ready = false;

    private int carouselHeight;
    private boolean cursorLoaded = false;
    /**
     * Turns cursor rows into Track objects for CachedTrackList.
     */
    private final CursorMapper<Track> trackCallback = new TrackCursorConverter(this);
    private final CursorSource cursorCallback = new ShuffleCursorProvider(this);

    public HomescreenOfflineShuffleView(Activity context, DaisySpiceManager spiceManager, String referenceTrackId){
        super (context);
        AppLog.log(false, logTag, "HomescreenOfflineShuffleView");
        // The context must be a MainBeatsActivity, since it is cast. The track source is settled
        // before the artist request starts.
        activity = (MainBeatsActivity)context;
        this.spiceManager = spiceManager;
        this.referenceTrackId = referenceTrackId;
        initViews(context);
        getOrSetOfflineTracksCursor();
        fetchShuffleTracks(ApiRegistryProvider.getRegistry().get(MediaApi.class));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Loader<Cursor> loader = activity.getSupportLoaderManager().getLoader(1002);
        // The loader starts here only when no loader with this id exists and no tracks were taken
        // from the player, so a list reused from playback is not replaced on attach.
        if (loader == null && tracks == null)
            activity.getSupportLoaderManager().initLoader(1002, null, this);
    }

    private void getOrSetOfflineTracksCursor(){
        PlayerBinder playerBinder = BeatsApplication.getInstance().getPlayerBinder();
        if (playerBinder != null) {
            TrackGroup trackGroup = playerBinder.getTrackGroup();
            // The player's group is adopted only when it is a cursor song list, its id has the
            // offline shuffle prefix, and containsReferenceTrack accepts it. Otherwise control
            // falls through to restarting the loader.
            if (trackGroup != null
                    && DaisyTypeWithId.CURSOR_SONG_LIST == trackGroup.getType()
                    && trackGroup.getId().startsWith("plOfflineShuffle_")
                    && containsReferenceTrack(trackGroup)) {
                tracks = tracksOf(trackGroup);
                // getContainerId now reads the adopted list, so this matches only when the
                // player's id still agrees with that list's size and last track. In that case the
                // cursor is reloaded and the loader is skipped.
                if (trackGroup.getId().equals(getContainerId())) {
                    ((CachedTrackList) tracks).reload();
                    cursorLoaded = true;
                    refreshIfReady();
                    return;
                }
            }
        }
        // restartLoader drops any earlier result for id 1002 and queries again through
        // onCreateLoader.
        activity.getSupportLoaderManager().restartLoader(1002, null, this);
    }

    private boolean containsReferenceTrack(TrackGroup trackGroup) {
        // Accepts the group only if no list is held yet or its first track equals the held first
        // track, and the cache is fresh. It then returns true if referenceTrackId is found before
        // the scan meets a closed cursor; a closed cursor ends the scan with false.
        if ((tracks == null || trackGroup.getTracksList().get(0).equals(tracks.get(0)))&&
                isOfflineCacheFresh()) {
            List<Track> newTracks = trackGroup.getTracksList();
            for (int i = 0; i < newTracks.size(); i++) {
                if (((CachedTrackList<Track>) newTracks).getCursor().isClosed()) {
                    break;
                }
                if (newTracks.get(i).getId().equals(referenceTrackId)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    private boolean isOfflineCacheFresh(){
        long shuffleAllLastTime = AppPreferences.getShuffleAllLastTime();
        long deleteAllLastTime = AppPreferences.getDeleteAllOrAddLastTime();
        // Fresh means the last shuffle load is newer than the last delete-all or add time.
        // loadCursor stamps the shuffle time, so the cache stays fresh until a later delete or add
        // time is recorded.
        return (shuffleAllLastTime > deleteAllLastTime);
    }

    private List<Track> tracksOf(TrackGroup trackGroup) {
        return trackGroup.getTracksList();
    }

    /**
     * Initialize the views.
     *
     * @param context the context of the application
     */
    protected void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        root = (RelativeLayout) layoutInflater.inflate(R.layout.view_homescreen_offline_shuffle_songs, this, true);
        root.setMinimumHeight(carouselHeight);
        // The screen width is used as the module's square height; 1080 gives a column width of
        // 360.
        carouselHeight = ImageLoaderHelper.getScreenWidth();
        columnWidth = (int)Math.floor(carouselHeight/3);

        backgroundContainer = (FrameLayout)root.findViewById(R.id.background_container);

        RelativeLayout featuredArtistsContainer = (RelativeLayout)root.findViewById(R.id.player_feature_container);
        featuredArtists = (TextView)featuredArtistsContainer.findViewById(R.id.featured_artists);

        playlistTitle = (TextView)root.findViewById(R.id.playlist_title);
        playlistTitle.setText(getContext().getResources().getString(R.string.offline_shuffle_songs) + "/");
        playButtonView = (BeatsPlayerView)root.findViewById(R.id.playlist_play_button);

        gridView = (GridView)root.findViewById(R.id.grid_view);

        // The same params object is applied to the grid and the background, so both get the square
        // height.
        RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams)gridView.getLayoutParams();
        mlp.height = carouselHeight;

        gridView.setLayoutParams(mlp);
        backgroundContainer.setLayoutParams(mlp);
    }


    private void fetchShuffleTracks(MediaApi mediaApi) {
        // ArtistsRequestCallback receives mediaApi so that it can issue further requests with it.
        mediaApi.getArtists(new ArtistsRequestCallback(this, mediaApi), false, true, null, 9).execute(spiceManager);
    }

    public final List<Track> getTrackList() {
        return tracks;
    }

    final void fetchTracksForIds(Set<String> ids, MediaApi mediaApi) {
        // Issues another artist request, whose callback holds the given ids.
        mediaApi.getArtists(new ArtistNamesRequestCallback(this,ids), false, false, null, 9).execute(spiceManager);
    }

    final StringBuilder joinIds(Set<String> ids){
        // Joins ids with ", " in the set's iteration order; {a, b} gives "a, b", and a null set
        // gives an empty builder.
        StringBuilder fua = new StringBuilder( );
        if (ids != null) {
            Iterator<String> it = ids.iterator();
            while(it.hasNext()) {
                fua.append(it.next());
                if (it.hasNext()){
                    fua.append(", ");
                }
            }
        }
        return fua;
    }

    final void setImageData(ArrayList<String> images){
        // An empty list leaves any existing adapter in place.
        if (images.size() > 0)
            gridView.setAdapter(new LocalImageGridAdapter(this, images));
    }

    /**
     * Setup and attach the click listener for the main play button.
     */
    private void setupPlayButton() {
        playButtonView.getPlayButton().setOnClickListener(new PlaySongsClickListener(this));
    }

    private void setupContainerClick() {
        backgroundContainer.setOnClickListener(new OpenTracksClickListener(this));
    }

    final String getContainerId(){
        // Needs a non-empty tracks list; 40 tracks whose last id is x give
        // "plOfflineShuffle_40_x", which carries the prefix that getOrSetOfflineTracksCursor
        // checks for.
        return "plOfflineShuffle_" + tracks.size() + "_" + tracks.get(tracks.size()-1).getId();
    }

    final SongsList getSongsList(){
        SongsList songsList = new SongsList();
        songsList.setId(getContainerId());
        // The cursor song list type is one of the conditions getOrSetOfflineTracksCursor checks
        // when the player's group is offered back. Unlike the carousel, this passes tracks
        // directly instead of a new ArrayList.
        songsList.setType(DaisyTypeWithId.CURSOR_SONG_LIST);
        songsList.setTracksList(tracks);
        songsList.setTotalTracks(tracks.size());
        return  songsList;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Requests offline tracks in SHUFFLE sort order.
        return OfflineTrackLoader.createOfflineLoader(activity, true, SortOrder.SHUFFLE);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        loadCursor(loader, (Cursor) data);
    }

    public void loadCursor(final Loader<Cursor> loader, final Cursor data) {
        // Wraps the cursor with the row mapper and then sets the cursor source on the list. It
        // records the load time that isOfflineCacheFresh compares, then marks the cursor loaded
        // and tries to wire the listeners.
        tracks = new CachedTrackList<Track>(data, trackCallback);
        ((CachedTrackList)tracks).setCursorSource(cursorCallback);
        AppPreferences.setShuffleAllLastTime(System.currentTimeMillis());
        cursorLoaded = true;
        refreshIfReady();
    }

    final void refreshIfReady(){
        if (ready && cursorLoaded){
            setupPlayButton();
            setupContainerClick();
        }
    }

    @Override
    public void onLoaderReset(Loader data) {
        // Marks the loader's content as changed rather than clearing tracks.
        data.onContentChanged();
    }
}
