/*
 * Shows an artist's albums and tracks in one list. requestNextPage starts a round of two requests,
 * albums and tracks, choosing online or offline APIs from the offline settings; each listener
 * fills its list and reports to checkIfDataIsComplete, which counts returns against the round's
 * expected count and, once all are in, appends the data to the adapter, or shows the error state
 * after a main-data failure. Retrying pagination runs a one-request round for the next tracks page
 * from trackOffset. An options-menu item opens and closes an animated filter header.
 */
package com.talmera.android.client.artisttracks;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.BaseAlbumAdapter;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.views.NoContentView;
import com.talmera.android.client.mymusic.adapters.MyMusicMultiTypeAdapter;
import com.talmera.android.client.mymusic.albums.MyMusicAlbumDetailFragment;
import com.talmera.android.client.mymusic.albums.MyMusicListFragment;
import com.talmera.android.client.mymusic.views.FilterListener;
import com.talmera.android.client.mymusic.views.FilterMode;
import com.talmera.android.client.mymusic.views.FilterView;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.a.ApiRegistry;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.DaisyTypeWithId;
import com.talmera.androidsdk.model.MultiType;
import com.talmera.androidsdk.model.MultitypeResponse;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.mymusic.MyMusicApi;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.requestparams.MyMusicParams;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;

import java.util.ArrayList;
import java.util.List;

public class ArtistAlbumsFragment extends MyMusicListFragment<MultiType> {

    private String artistId;
    FilterView filterView;

    private MenuItem filterMenuItem;
    private MediaApi artistTracksApi;
    private MyMusicApi artistAlbumsApi;
    private String locale;
    /**
     * Requests expected in the current round: 2 for a full fetch, 1 for a tracks-only fetch.
     */
    private int apiCallCount = 0;
    private int apiReturnCount = 0;
    private int apiFailCount = 0;
    /**
     * Start offset of the next tracks page; grows by the number of tracks appended and goes into
     * the request and its cache key.
     */
    private int trackOffset = 0;
    int albumOffset = 0;
    /**
     * Once set, every later return in checkIfDataIsComplete is ignored until resetAdapter or
     * retryLoad clears it.
     */
    boolean mainCallFailed = false;
    private final boolean hasHeader = false;
    boolean filterOpen = false;
    /**
     * Both lists are filled by the request listeners and emptied by appendData after each append;
     * resetAdapter replaces them with new lists.
     */
    List<MultiType> albums = new ArrayList<MultiType>();
    List<MultiType> tracks = new ArrayList<MultiType>();
    private List<MultiType> musicItems = new ArrayList<MultiType>();

    private RetryingRequestListener<MultitypeResponse> albumsListener = new ArtistAlbumListener(this);
    private RetryingRequestListener<MultitypeResponse> tracksListener = new ArtistTracksListener(this);
    private FilterListener filterListener = new FilterSelectListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.log(false, getClassName(), "onCreate");
        // The fragment must be created with arguments holding the artist id; a null getArguments()
        // would throw here.
        artistId = getArguments().getString(ExtraKey.ARTIST_ID.toString());
        AppLog.log(false, getClassName(), "\t artistId: " + artistId);

        ApiRegistry apiRegistry = ApiRegistryProvider.getRegistry();
        artistAlbumsApi = apiRegistry.getApi(MyMusicApi.class);
        artistTracksApi = apiRegistry.getApi(MediaApi.class);
        // locale holds the value from PreferencesStore.getUserId(); it is passed to every
        // MyMusicParams and into the tracks cache key.
        locale = PreferencesStore.getUserId();
        setFilterOption(FilterMode.SHOW_ALL);
        setHasOptionsMenu(true);
    }

    @Override
    public String getListTitle() {
        return null;
    }

    @Override
    protected void setupListView() {
        // The list view belongs to the emptyState container, which also switches between the error
        // and list states.
        listView = emptyState.getListView();
        listView.setFooterBackgroundColor(getResources().getColor(R.color.background_fragment));
        listView.setOnItemClickListener(itemClickListener);
        setupEmptyState();
    }

    @Override
    protected boolean onItemLongClicked(int position) {
        return false;
    }

    @Override
    public BaseAlbumAdapter<? extends DaisyObjectWithId> getListAdapter() {
        return adapter;
    }

    @Override
    protected boolean isFilterEnabled() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my_music_artist;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLog.log(false, getClassName(), "onViewCreated");

        // Looks up the filter view of the current layout and attaches its listener.
        filterView = (FilterView) emptyState.findViewById(R.id.filter_view);
        filterView.setListener(filterListener);
        filterView.hideEditButton();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, before the title is set from the PAGE_TITLE
        // argument.
        refreshData();
        setActivityTitle(getArguments().getString(ExtraKey.PAGE_TITLE.toString()));
    }

    @Override
    public void onDestroyView() {
        // Closing first resets filterOpen, so a recreated view starts with the filter closed.
        closeFilterView();
        super.onDestroyView();
    }

    public void closeFilterView() {
        AppLog.log(false, getClassName(), "closeFilterView");
        if (filterOpen) {
            toggleFilter();
        }
    }

    /**
     * Delegates to the host activity, which must be a MainBeatsActivity or the cast throws, then
     * shows the filter icon matching filterOpen.
     */
    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        ((MainBeatsActivity) getActivity()).onPrepareOptionsMenu(menu);
        if (filterMenuItem != null) {
            filterMenuItem.setIcon(filterOpen ? R.drawable.actionbar_filter_on : R.drawable.actionbar_filter_normal);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // No filter item is inflated in offline mode, so filterMenuItem may stay null;
        // onPrepareOptionsMenu and appendData check for that.
        if (!AppPreferences.isOfflineMode()) {
            inflater.inflate(R.menu.filter_menu, menu);
            filterMenuItem = menu.findItem(R.id.filter_menu_button);
            filterMenuItem.setCheckable(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.filter_menu_button:
                if (!AppPreferences.isOfflineMode()) {
                    toggleFilter();
                }
                break;
        }

        // Returns true for every item, including ones this switch doesn't handle.
        return true;
    }

    @Override
    public void resetAdapter() {
        AppLog.log(false, getClassName(), "resetAdapter");

        // Clearing the failure flag and both offsets makes the next fetch start from offset 0 with
        // its returns counted again.
        mainCallFailed = false;
        trackOffset = 0;
        albumOffset = 0;
        albums = new ArrayList<MultiType>();
        tracks = new ArrayList<MultiType>();
        musicItems = new ArrayList<MultiType>();
        super.resetAdapter();
    }

    @Override
    protected void setupViews() {
        AppLog.log(false, getClassName(), "createAdapter");
        // The adapter starts empty and appendData fills it; artistId is passed as its playlist id,
        // and display and sort modes come from the current filter and sort options.
        adapter = new MyMusicMultiTypeAdapter(getActivity(), new ArrayList<MultiType>(), lifecycleHelper);
        ((MyMusicMultiTypeAdapter) adapter).setPlaylistId(artistId);
        adapter.setDisplayMode(getFilterOption());
        adapter.setMode(getSortOption());
        adapter.setActionOverlayListener(ctaListener);
        adapter.setAppendListener(new ActionOverlayListener(this));
        listView.setAdapter(adapter);
    }

    @Override
    public void requestNextPage() {
        AppLog.log(false, getClassName(), "callApi");
        fetchAll();
    }


    //API Request Methods

    private void fetchAll() {
        AppLog.log(false, getClassName(), "makeFullCall");
        emptyState.resetEmptyState();
        setViewReusable(false);

        // Both counts are set before either request is issued; with 2 expected, the first return
        // leaves 1 of 2 and only the second can trigger the append.
        apiCallCount = 2;
        apiReturnCount = 0;
        fetchAlbums();
        fetchTracks();
    }

    final void fetchPartial() {
        AppLog.log(false, getClassName(), "makePartialCall");

        // No albums request is made, so appendData normally sees an empty albums list and takes
        // its tracks-only branch.
        apiCallCount = 1;
        apiReturnCount = 0;
        fetchTracks();
    }

    private void fetchAlbums() {
        AppLog.log(false, getClassName(), "callAlbumsApi: " + albums.size());
        // Online, up to 200 albums come in one request with no offset; offline mode or an
        // offline-only list reads them through MediaApi with executeOffline.
        if (!AppPreferences.isOfflineMode() && !isOfflineOnly()) {
            MyMusicParams params = new MyMusicParams(locale, artistId);
            params.setLimit(200);
            artistAlbumsApi.getMyMusicArtistAlbums(params, albumsListener).execute(lifecycleHelper);
        } else {
            artistTracksApi.getAlbumsMultitype(artistId, albumsListener).executeOffline(lifecycleHelper);
        }
    }

    private void fetchTracks() {
        AppLog.log(false, getClassName(), "callTracksApi: " + trackOffset);

        if (!AppPreferences.isOfflineMode() && !isOfflineOnly()) {
            MyMusicParams params = new MyMusicParams(locale, artistId);
            params.setLimit(200);
            // Tracks page in steps of up to 200; after a full first page, the next request asks
            // from offset 200.
            params.setOffset(trackOffset);

            String cacheKey = Utils.buildKey(ApiRoute.MY_MUSIC_ARTIST_TRACKS + artistId + locale, trackOffset);
            AppLog.log(false, getClassName(), "\t cacheKey: " + cacheKey);

            artistAlbumsApi.getMyMusicArtistTracks(params, tracksListener, cacheKey).execute(lifecycleHelper);
        } else {
            artistTracksApi.searchMultitype(artistId, tracksListener).executeOffline(lifecycleHelper);
        }
    }

    /**
     * Called by the listeners once per returned request. Example: in a full round the albums
     * request fails on the network and reports (false, false): returns 1 of 2, failures 1, nothing
     * shown; a later (true, false) report from tracks brings returns to 2 of 2, so the tracks are
     * appended and the list shown.
     */
    protected void checkIfDataIsComplete(boolean isSuccess, boolean isMainDataCall) {
        AppLog.log(false, getClassName(), "checkIfDataIsComplete - isSuccess: " + isSuccess + ", isMainDataCall: " + isMainDataCall);
        incrementReturnCount();

        AppLog.log(false, getClassName(), "\t apiCalls: " + apiCallCount);
        AppLog.log(false, getClassName(), "\t apiReturned: " + apiReturnCount);

        if (!isSuccess) {
            apiFailCount++;
        }
        AppLog.log(false, getClassName(), "\t apiFailed: " + apiFailCount);

        if (mainCallFailed) {
            Log.w(getClassName(), "\t Main call failed. Ignoring..");
        } else {
            // A main-data failure stops the page: the error state is shown, the view is made
            // non-reusable and lifecycleHelper.cancel() is called; a cancelled albums request is
            // only logged by its listener, so it never reports back.
            if (isMainDataCall) {
                mainCallFailed = true;
                emptyState.showErrorState();
                setViewReusable(false);
                lifecycleHelper.cancel();
            } else if (apiCallCount == apiReturnCount) {
                appendData();
                emptyState.showListView();
                setViewReusable(true);
            }
        }
    }

    private synchronized void incrementReturnCount() {
        apiReturnCount++;
    }

    private void appendData() {
        AppLog.log(false, getClassName(), "appendData");

        boolean haveAlbums = false;
        boolean haveTracks = false;

        if (albums != null && !albums.isEmpty()) {
            AppLog.log(false, getClassName(), "\t albums.size(): " + albums.size());
            musicItems.addAll(albums);
            haveAlbums = true;
        }
        if (tracks != null && !tracks.isEmpty()) {
            AppLog.log(false, getClassName(), "\t tracks.size(): " + tracks.size());
            musicItems.addAll(tracks);
            // 0 plus a 200-track page gives 200 for the next request.
            trackOffset += tracks.size();
            haveTracks = true;
        }

        if (musicItems.size() > 0) {
            AppLog.log(false, getClassName(), "\t musicItems.size(): " + musicItems.size());
            updateActionBar();
            if (filterMenuItem != null) {
                filterMenuItem.setCheckable(true);
            }

            // Counts albums only, and runs before the lists are cleared below: albumOffset 0 with
            // 12 albums gives 12, whereas after clearing it would give 0.
            adapter.setTotalCount(albumOffset + (albums != null ? albums.size() : 0));

            // With albums, all of musicItems goes to the adapter; without, only the new tracks do.
            // Either way the tracks also go to addPendingTracks before the list is cleared.
            if (haveAlbums) {
                adapter.addAll(musicItems);
                ((MyMusicMultiTypeAdapter) adapter).addPendingTracks(tracks);
                albums.clear();
                tracks.clear();

            } else {
                adapter.addAll(tracks);
                ((MyMusicMultiTypeAdapter) adapter).addPendingTracks(tracks);
                tracks.clear();
            }
        } else {
            // Nothing has accumulated at all, so the no-content view is shown instead.
            reloadData();
        }
    }

    /**
     * Shows the no-content state: the list is hidden, any earlier no-content view is removed so
     * only one is attached, and a new one is inserted at child index 2, which needs emptyState to
     * hold at least two children or addView throws.
     */
    @Override
    protected void reloadData() {
        AppLog.log(false, getClassName(), "addNoContentView");
        emptyState.showListView();

        listView.setVisibility(View.GONE);
        if (noContentView != null) {
            emptyState.removeView(noContentView);
        }

        noContentView = new NoContentView(getActivity());
        int titleRes = AppPreferences.isOfflineMode() || isOfflineOnly() ? R.string.myartists_catalog_offline_nocontent : R.string.myartists_catalog_nocontent;
        noContentView.setTitleResource(titleRes);
        noContentView.setIconResource(R.drawable.mymusic_artist_empty);

        AppLog.log(false, getClassName(), "\t rootView.getChildCount(): " + emptyState.getChildCount());
        emptyState.addView(noContentView, 2, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onItemSelected(int position) {
        // Negative positions are clamped to the first item
        if (position < 0) {
            position = 0;
        }

        Bundle bundle = new Bundle();
        DaisyObjectWithId musicObject = adapter.getItem(position).getMusicObject();
        DaisyTypeWithId type = musicObject.getType();
        Class fragmentClass = null;

        // Tracks open the album detail by their album id, albums pass the Album itself as a
        // parcel, and any other type opens nothing.
        if (type.equals(DaisyTypeWithId.MY_MUSIC_TRACK) || type.equals(DaisyTypeWithId.TRACK)) {
            fragmentClass = MyMusicAlbumDetailFragment.class;
            bundle.putString(ExtraKey.TRACK_GROUP_ID.toString(), ((Track) musicObject).getAlbumId());
        } else if (type.equals(DaisyTypeWithId.MY_MUSIC_ALBUM) || type.equals(DaisyTypeWithId.ALBUM)) {
            fragmentClass = MyMusicAlbumDetailFragment.class;
            bundle.putParcelable(ExtraKey.TRACK_GROUP.toString(), (Album) musicObject);
        }

        if (fragmentClass != null) {
            FragmentActivity activity = getActivity();
            // A detached fragment with a null activity, or a host other than MainBeatsActivity,
            // leaves the selection without effect.
            if (null != activity && activity instanceof MainBeatsActivity) {
                ((MainBeatsActivity) getActivity()).showDetailFragment(fragmentClass, bundle);
            }
        }
    }


    /**
     * As a page below My Music, the action bar shows the up arrow and the artist's name.
     */
    private void updateActionBar() {
        hideChrome();
        setActivityTitle(getArguments().getString(ExtraKey.PAGE_TITLE.toString()));
    }


    //Filter Methods

    private void toggleFilter() {
        AppLog.log(false, getClassName(), "updateFilter");
        // Flips filterOpen and invalidates the menu so onPrepareOptionsMenu redraws the icon, then
        // animates over 300 ms from -1 to 0 when opening or 0 to -1 when closing, passing each
        // value to HeaderTranslationListener.
        filterOpen = !filterOpen;
        getActivity().invalidateOptionsMenu();

        final float start = filterOpen ? -1.0f : 0.0f;
        final float end = filterOpen ? 0.0f : -1.0f;

        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(300);
        animator.addUpdateListener(new HeaderTranslationListener(this));
        animator.start();
    }

    @Override
    protected void retryLoad() {
        // Clearing the failure flag lets the retried round's returns be counted instead of
        // ignored.
        mainCallFailed = false;
        apiFailCount = 0;
        setViewReusable(false);
        super.retryLoad();
    }

    @Override
    protected void retryPagination() {
        // Retries only the next tracks page, not the albums.
        fetchPartial();
    }

    @Override
    protected String getErrorText() {
        return getString(R.string.artist_content_failed_to_load);
    }
}
