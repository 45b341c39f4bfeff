/*
 * Lists one user's playlists, chosen by the user_id and user_name arguments. The first
 * onCreateView inflates the layout, wires item clicks and starts a fetch sorted by most recently
 * updated. Later calls reuse the same detached content view, so nothing is fetched again.
 * PlaylistsRequestCallback fills playlists and totalPlaylists and calls setUpAdapter, which
 * connects the adapter to the list and to UserPlaylistsLoadingListener for the paging footer. A
 * local broadcast receiver for DELETED events is registered in onCreate, unregistered in
 * onDestroy, and resets the adapter.
 */
package com.talmera.android.client.playlist.fragments;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.BaseAlbumAdapter;
import com.talmera.android.client.common.fragments.BaseListFragment;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.views.BeatsLoader;
import com.talmera.android.client.common.views.LoadingFooterListView;
import com.talmera.android.client.playlist.adapter.PlaylistAdapter;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.TrackGroup;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;
import com.talmera.androidsdk.toolbox.core.requestparams.SortOrder;
import com.talmera.androidsdk.toolbox.core.playlist.PlaylistApi;

import java.util.ArrayList;

public class UserPlaylistsFragment extends BaseListFragment {

    static final String LOG_TAG = UserPlaylistsFragment.class.getCanonicalName();

    private String userId;

    /**
     * The name of the user, shown as activity title
     */
    private String userName;

    /**
     * Filled by PlaylistsRequestCallback with the latest response data.
     */
    ArrayList<Playlist> playlists;

    /**
     * Total count reported by the server; compared with playlists.size() to decide whether more
     * can be appended.
     */
    int totalPlaylists;

    private View contentView;

    /**
     * Package-private so the loading listeners can show and hide its footer.
     */
    LoadingFooterListView playlistListView;

    private BeatsLoader progressIndicator;

    private final boolean isLoaded = false;

    /**
     * Null until a fetch returns at least one playlist.
     */
    PlaylistAdapter playlistAdapter;


    private BroadcastReceiver deletedReceiver;
    AdapterView.OnItemClickListener itemClickListener;

    /**
     * The receiver and click listener are built in the constructor, so they exist before onCreate
     * registers the receiver and before onCreateView attaches the listener.
     */
    public UserPlaylistsFragment() {
        deletedReceiver = new PlaylistDeletedReceiver(this);
        itemClickListener = new UserPlaylistClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log(false, LOG_TAG, "onCreate");
        // Arguments must be set; a fragment created without them throws NullPointerException here.
        userId = getArguments().getString("user_id");
        userName = getArguments().getString("user_name");

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter deleteFilter = new IntentFilter( PlaylistEventType.DELETED.toString());
        // Registered for the whole life of the fragment rather than only while it is shown, so
        // deletions made on other screens still reset the list.
        localBroadcastManager.registerReceiver(deletedReceiver, deleteFilter);
        AppLog.log(false, LOG_TAG, "\t " + getClassName() + " - broadcastDeleted registered.");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View returnView = null;

        // When the view was built before, for example on return from the back stack, it is
        // detached from its old parent and reused with its adapter, and no new request is sent.
        if (contentView != null && playlistListView != null) {
            Utils.removeFromParent(contentView);
            returnView = contentView;
        } else {
            contentView = inflater.inflate(R.layout.fragment_playlists, container, false);
            progressIndicator = (BeatsLoader) contentView.findViewById(R.id.playlist_progress_indicator);
            playlistListView = (LoadingFooterListView) contentView.findViewById(R.id.user_playlist_fragment_listview);
            playlistListView.setOnItemClickListener(itemClickListener);

            // Loading starts only when the view is created for the first time.
            loadPlaylists();
            hideChrome();
            setActivityTitle(userName);
            returnView = contentView;
        }
        return returnView;
    }

    final void setUpAdapter() {

        // The adapter gets the current list, the user id and the lifecycle helper. The total and
        // loaded counts are passed as well, for example 45 and 20.
        playlistAdapter = new PlaylistAdapter(getActivity(), playlists, userId, lifecycleHelper);
        playlistAdapter.setAppendListener(new UserPlaylistsLoadingListener(this));
        playlistAdapter.setActionOverlayListener(ctaListener);
        playlistAdapter.setTotalCount(totalPlaylists);
        playlistAdapter.setLoadedCount(playlists.size());

        playlistListView.setAdapter(playlistAdapter);
    }


    @Override
    public void onDestroy() {

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Paired with the registration in onCreate.
        localBroadcastManager.unregisterReceiver(deletedReceiver);
        AppLog.log(false, LOG_TAG, "\t " + getClassName() + " - broadcastDeleted unregistered.");

        super.onDestroy();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a non-empty list is written, together with its total.
        if (playlists != null && (playlists.size() > 0)) {
            outState.putParcelableArrayList("playlist_data", playlists);
            outState.putInt("playlist_total", totalPlaylists);
        }
        super.onSaveInstanceState(outState);
    }

    private void loadPlaylists() {
        showProgress();
        PlaylistApi playlistApi = ApiRegistryProvider.getRegistry().getApi(PlaylistApi.class);


        PlaylistParams requestParams = new PlaylistParams(userId);
        requestParams.setSortOrder(SortOrder.UPDATED_AT_DESC);
        // The callback keeps a reference to this fragment, and the request runs tied to
        // lifecycleHelper.
        playlistApi.fetchPlaylists(requestParams, new PlaylistsRequestCallback(this)).execute(lifecycleHelper);
    }

    final boolean isOkCode(final String code) {
        // Exact, case-sensitive match against "OK"; any other code is treated as a failure, and a
        // null code throws NullPointerException.
        return code.equals("OK");
    }


    protected void showProgress() {
        progressIndicator.show();
    }

    protected void hideProgress() {
        progressIndicator.hide();
    }

    @Override
    public ListView getListView() {
        // Gives the base class the footer-capable list.
        return playlistListView;
    }

    @Override
    public BaseAlbumAdapter<? extends DaisyObjectWithId> getListAdapter() {
        return playlistAdapter;
    }

    @Override
    public TrackGroup getTrackGroup() {
        // No single track group backs this list, so null is returned.
        return null;
    }
}
