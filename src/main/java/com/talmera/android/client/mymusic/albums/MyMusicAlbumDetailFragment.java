/*
 * Shows one album from the user's My Music library with the user's tracks from it. For a partially
 * saved album it also offers buttons to add the remaining tracks or open the album. Loading runs
 * in two stages: callApi pages through the user's album list to find the album matching
 * containerId, then callTracksApi pages through that album's tracks, online through MyMusicApi or
 * offline through MediaApi. Two local broadcast receivers keep the screen current: a data-changed
 * event reloads at once while the view exists, and an update event only sets updatePending, which
 * onResume turns into a reload.
 */
package com.talmera.android.client.mymusic.albums;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.detail.fragments.AlbumFragment;
import com.talmera.android.client.album.fragments.MyMusicAlbumTracksListener;
import com.talmera.android.client.common.fragments.ListEvent;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.views.PartialAlbumOptionsView;
import com.talmera.android.client.mymusic.adapters.MyMusicAlbumTracksAdapter;
import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.Track;
import com.talmera.androidsdk.toolbox.core.mymusic.MyMusicApi;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.requestparams.MyMusicParams;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;

import java.util.ArrayList;

/**
 * This class displays the tracks in a release inside of that release.
 */
public class MyMusicAlbumDetailFragment extends AlbumFragment {
    static final String TAG = MyMusicAlbumDetailFragment.class.getSimpleName();

    /**
     * Number of user albums scanned so far by the album search. MyAlbumsRequestListener advances
     * it after each page, and refreshData resets it to 0.
     */
    int offset = 0;
    /**
     * Set by UpdateReceiver and consumed in onResume, so any number of update events that arrive
     * while the fragment is paused cause a single reload on return. refreshData also clears it.
     */
    boolean updatePending = false;

    /**
     * The add-the-rest and see-the-album options, in the header, shown for a partial album.
     */
    private PartialAlbumOptionsView partialAlbumOptions;

    /**
     * The data-changed receiver lives from onCreateView to onDestroyView. The update receiver
     * lives from onCreate to onDestroy, so updates are still recorded while the view is torn down.
     */
    private BroadcastReceiver dataChangedReceiver = new DataChangedReceiver(this);
    private BroadcastReceiver updateReceiver = new UpdateReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.d(false, TAG, "onCreate");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter updateIntentFilter = new IntentFilter(ListEvent.UPDATE.toString());
        localBroadcastManager.registerReceiver(updateReceiver, updateIntentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.d(false, TAG, "onCreateView");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter dataChangedIntentFilter = new IntentFilter(ListEvent.DATA_CHANGED.toString());
        localBroadcastManager.registerReceiver(dataChangedReceiver, dataChangedIntentFilter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View createHeaderView() {
        View header = super.createHeaderView();
        partialAlbumOptions = (PartialAlbumOptionsView) header.findViewById(R.id.music_object_partial_album_options);
        return header;
    }

    @Override
    public void onResume() {
        super.onResume();

        AppLog.d(false, TAG, "onResume");

        // The flag is cleared before the reload, so one resume triggers at most one refresh.
        if (updatePending) {
            updatePending = false;
            refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        AppLog.d(false, TAG, "onDestroyView");

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.unregisterReceiver(dataChangedReceiver);

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        AppLog.d(false, TAG, "onDestroy");

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.unregisterReceiver(updateReceiver);

        super.onDestroy();
    }

    @Override
    protected void callApi() {
        AppLog.d(false, TAG, "callApi: " + offset);

        // Without a container id there is no album to search for, so the loading indicator is
        // hidden and no request is made.
        if (containerId == null) {
            loadingState.hideLoading();
            return;
        }

        // Offline, albums come from MediaApi in pages of 50. Online, My Music returns pages of
        // 100, each cached under a key built from the user id, the limit and the current offset.
        if (AppPreferences.isOfflineMode()) {
        	ApiRegistryProvider.getRegistry()
					.getApi(MediaApi.class)
					.getAlbums(new MyAlbumsRequestListener(this), null,
							offset, 50)
					.enqueue(lifecycleHelper);
		} else {
			String userId = PreferencesStore.getUserId();
			MyMusicApi myMusicApi = ApiRegistryProvider.getRegistry().getApi(MyMusicApi.class);

			MyMusicParams params = new MyMusicParams(userId);
			params.setLimit(100);
			params.setOffset(offset);

			String cacheKey = Utils.buildKeyFull(ApiRoute.MY_MUSIC_ALBUMS + userId, null, 100, offset);

			myMusicApi.getMyMusicAlbums(params, new MyAlbumsRequestListener(this), cacheKey)
					.execute(lifecycleHelper);
		}
    }

    @Override
    protected void callTracksApi() {
        AppLog.d(false, TAG, "callTracksApi: " + tracks.size());

        if (containerId == null) {
            loadingState.hideLoading();
            return;
        }

        if (AppPreferences.isOfflineMode()) {
            ApiRegistryProvider.getRegistry().getApi(MediaApi.class)
                    .getAlbumTracks(containerId, new MyMusicAlbumTracksListener(this)).enqueue(lifecycleHelper);
        } else {
            String userId = PreferencesStore.getUserId();
            MyMusicApi myMusicApi = ApiRegistryProvider.getRegistry().getApi(MyMusicApi.class);

            MyMusicParams params = new MyMusicParams(userId);
            params.setAlbumId(containerId);
            params.setLimit(100);
            // The track offset is the number of tracks already loaded, so each call asks for the
            // next 100. The cache key includes the user, the album, the limit and that offset.
            params.setOffset(tracks.size());

            String cacheKey = Utils.buildKeyFull(ApiRoute.MY_MUSIC_ALBUM_TRACKS + "_" + userId + "_" + containerId, null, 100, tracks.size());

            AppLog.d(false, TAG, "\t cacheKey: " + cacheKey);

            myMusicApi.getMyMusicAlbumTracks(params, new MyMusicAlbumTracksListener(this), cacheKey).execute(lifecycleHelper);
        }
    }

    @Override
    protected void createAdapter() {
        AppLog.d(false, TAG, "createAdapter");
        adapter = new MyMusicAlbumTracksAdapter(getActivity(), new ArrayList<Track>(), containerId, lifecycleHelper);
        adapter.setActionOverlayListener(ctaListener);
        adapter.setAppendListener(appendListener);
        adapter.setHighlightTrackId(trackId);
        listView.setAdapter(adapter);
    }

    /**
     * Fallback for when the album search fails or ends without a match. If trackGroup already
     * holds an album, the content is shown as is; otherwise the screen goes back. After
     * refreshData, trackGroup is null, so a failed reload always goes back.
     */
    public void showAlbumOrReturn() {
        AppLog.d(false, TAG, "showAlbumOrReturn");
        if (trackGroup != null) {
            setContentState(true, false);
        }
        else {
            AppLog.d(false, TAG, "\t Album not found.");
            goBack();
        }
    }

    @Override
    protected void populateContent() {
        super.populateContent();
        AppLog.d(false, TAG, "populateContent");

        Album album = (Album) trackGroup;

        if (AppPreferences.isOfflineMode()) {
            AppLog.d(false, TAG, "\t Offline Mode");
            // Offline, the subtitle prefers the number of tracks actually in the adapter over the
            // API's saved count. For example, with 5 saved, 3 listed and 12 in the album, it shows
            // 3 against 12.
            if (isPartialAlbum(album)) {
                int totalTracks = album.getMyMusicTrackCount();
                AppLog.d(false, TAG, "\t\t totalTracks (API): " + totalTracks);
                if (adapter != null && adapter.getCount() != 0) {
                    totalTracks = adapter.getCount();
                    AppLog.d(false, TAG, "\t\t totalTracks (Tracks): " + totalTracks);
                    for (Track track : adapter.getItems()) {
                        AppLog.d(false, TAG, "\t\t\t track: " + track.getTitle());
                    }
                }
                headerView.getSubtitle().setText(String.format(this.getString(R.string.partial_album_container_track_details_offline), album.getReleaseYear(), totalTracks, album.getTotalTracks()));
            }
            else {
                headerView.getSubtitle().setText(String.format(this.getString(R.string.album_container_track_details_offline), album.getReleaseYear(), album.getTotalTracks(), formatDuration(album.getDuration())));
            }
        }
        else {
            AppLog.d(false, TAG, "\t Active Mode");
            // Only online mode wires the add button and sets the visibility of the partial-album
            // options. Offline, their visibility is left as it was.
            shareMenu.getAddButton().setOnClickListener(addClickListener);

            if (isPartialAlbum(album)) {
                AppLog.d(false, TAG, "\t\t Partial Album Mode");
                setupPartialAlbumView();
                headerView.getSubtitle().setText(String.format(this.getString(R.string.partial_album_container_track_details), album.getReleaseYear(), album.getMyMusicTrackCount(), album.getTotalTracks(), formatDuration(album.getDuration())));
                partialAlbumOptions.setVisibility(View.VISIBLE);
            }
            else {
                AppLog.d(false, TAG, "\t\t Full Album Mode");
                headerView.getPlaceHolderPartialAlbum().setVisibility(View.GONE);
                partialAlbumOptions.setVisibility(View.GONE);
                headerView.getSubtitle().setText(String.format(this.getString(R.string.album_container_track_details), album.getReleaseYear(), album.getTotalTracks(), formatDuration(album.getDuration())));
            }
        }
    }

    /**
     * An album is partial when its total track count differs from the user's saved count, for
     * example 12 against 5. A null album or equal counts mean the album is not partial.
     */
    private boolean isPartialAlbum(Album album) {
        boolean partialAlbum = false;

        if (album != null) {
            AppLog.d(false, TAG, "isPartialAlbum - totalTracks: " + album.getTotalTracks() + ", musicTracks: " + album.getMyMusicTrackCount());
            if (album.getTotalTracks() != album.getMyMusicTrackCount()) {
                partialAlbum = true;
            }
        }
        return partialAlbum;
    }

    /**
     * Shows the partial-album placeholder and wires the options bar: the add button adds the
     * remaining tracks, and the see button opens the album. The bar gets a full-width layout whose
     * height is the dimension resource rounded to whole pixels.
     */
    private void setupPartialAlbumView() {
        headerView.getPlaceHolderPartialAlbum().setVisibility(View.VISIBLE);

        Resources res = getResources();

        partialAlbumOptions.getAddButton().setOnClickListener(new AddPartialAlbumClickListener(this));
        partialAlbumOptions.getSeeButton().setOnClickListener(new OpenAlbumClickListener(this));
        partialAlbumOptions.setBackgroundColor(res.getColor(R.color.music_object_container_background));
        int height = Math.round(res.getDimension(R.dimen.music_object_options_height));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        partialAlbumOptions.setLayoutParams(params);

    }

    /**
     * Asks My Music to add the album identified by containerId for the current user.
     * AddPartialAlbumListener handles the outcome and refreshes this screen on success.
     */
    final void addPartialAlbum() {
        AppLog.d(false, TAG, "addPartialAlbum");
        MyMusicParams params = new MyMusicParams(PreferencesStore.getUserId());
        MyMusicApi myMusicApi = ApiRegistryProvider.getRegistry().getApi(MyMusicApi.class);

        params.setAlbumId(containerId);

        myMusicApi.addToMyMusic(params, new AddPartialAlbumListener(this)).execute(lifecycleHelper);
    }

    final void clearCache() {
        AppLog.d(false, TAG, "clearCache");
        ApiRegistryProvider.getRegistry().getApi(MyMusicApi.class).clearCache(lifecycleHelper);
    }

    /**
     * Resets all paging state so the two-stage load restarts from the first album page. It sets
     * offset to 0, drops the album, starts an empty track list and empties the adapter, then calls
     * loadDataOrCallApi. The loading view is shown first, and when the list exists its translation
     * is reset to 0 and the progress indicator is hidden.
     */
    final void refreshData() {
        AppLog.d(false, TAG, "refreshData");

        loadingState.showLoading();

        updatePending = false;
        offset = 0;
        trackGroup = null;

        if (listView != null) {
            listView.setTranslationY(0);
            loadingState.hideProgress();
        }

        tracks = new ArrayList<Track>();
        adapter.resetContent();
        setPartialLoaded(true);
        loadDataOrCallApi();
    }

    /**
     * The placeholder call to action appears only online.
     */
    @Override
    protected boolean showPlaceholderCta() {
        return !AppPreferences.isOfflineMode();
    }

}
