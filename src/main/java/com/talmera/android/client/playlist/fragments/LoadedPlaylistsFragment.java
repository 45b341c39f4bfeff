/*
 * The playlist picker screen. onCreateView reads what should be added, sets up the list with
 * paging and tap listeners, and loads the first page. loadPlaylists asks for the user's playlists
 * starting after the rows already held; LoadedPlaylistsCallback appends each page, and
 * LoadedPlaylistsPagingListener calls loadPlaylists again for later pages. A tap goes to
 * addToPlaylist, which sends a single add request guarded by the adding flag.
 * LoadedPlaylistAddListener then clears the flag and reports the chosen playlist to the host.
 */
package com.talmera.android.client.playlist.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.views.BeatsLoader;
import com.talmera.android.client.common.views.LoadingFooterListView;
import com.talmera.android.client.playlist.adapter.LoadedPlaylistAdapter;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.toolbox.core.playlist.PlaylistApi;
import com.talmera.androidsdk.toolbox.core.preferences.PreferencesStore;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;
import com.talmera.androidsdk.toolbox.core.requestparams.SortOrder;

import java.util.ArrayList;

/**
 * The playlist picker: the user's own playlists, a page at a time. The playlist tapped gets the
 * tracks chosen (the "trackArrayList" argument), or, when they were not at hand, all the tracks of
 * the album or playlist chosen (the "music_object_id" argument); then the picker closes.
 */
public class LoadedPlaylistsFragment extends BaseFragment {

    LoadingFooterListView listView;
    BeatsLoader progressIndicator;
    LoadedPlaylistAdapter adapter;
    /**
     * trackIds and musicObjectId are null when there is no argument bundle or it lacks them.
     * addToPlaylist uses trackIds first, but only when the list is not empty.
     */
    ArrayList<String> trackIds;
    String musicObjectId;
    /**
     * Set while the tracks are being added, so a second tap adds them nowhere else.
     */
    boolean adding = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Without arguments both stay null, and a later tap adds nothing.
        if (arguments != null) {
            trackIds = arguments.getStringArrayList("trackArrayList");
            musicObjectId = arguments.getString("music_object_id");
        }

        View contentView = inflater.inflate(R.layout.fragment_playlists, container, false);
        progressIndicator = (BeatsLoader) contentView.findViewById(R.id.playlist_progress_indicator);
        listView = (LoadingFooterListView) contentView.findViewById(R.id.user_playlist_fragment_listview);

        adapter = new LoadedPlaylistAdapter(getActivity(), new ArrayList<Playlist>());
        adapter.setAppendListener(new LoadedPlaylistsPagingListener(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LoadedPlaylistClickListener(this));

        progressIndicator.show();
        loadPlaylists();
        return contentView;
    }

    /**
     * Asks for the next page of the user's playlists, newest change first.
     */
    final void loadPlaylists() {
        PlaylistParams params = new PlaylistParams(PreferencesStore.getUserId());
        params.setSortOrder(SortOrder.UPDATED_AT_DESC);
        // The offset is the number of rows already held: the first call starts at 0, and with 20
        // rows loaded the next request starts at 20.
        params.setOffset(adapter.getItems().size());
        ApiRegistryProvider.getRegistry().getApi(PlaylistApi.class)
                .fetchPlaylists(params, new LoadedPlaylistsCallback(this))
                .execute(lifecycleHelper);
    }

    /**
     * Adds the chosen tracks to the playlist; LoadedPlaylistAddListener closes the picker when
     * they are in.
     */
    final void addToPlaylist(Playlist playlist) {
        if (adding) {
            return;
        }
        PlaylistApi playlistApi = ApiRegistryProvider.getRegistry().getApi(PlaylistApi.class);
        LoadedPlaylistAddListener listener = new LoadedPlaylistAddListener(this, playlist);
        // An empty track list counts as none, so the music object is used instead. When neither is
        // present the flag stays off and nothing is sent.
        if (trackIds != null && !trackIds.isEmpty()) {
            // The flag is set only when a request actually goes out, so a tap that sends nothing
            // does not block later taps.
            adding = true;
            playlistApi.addTrackIds(trackIds, playlist.getId(), listener).execute(lifecycleHelper);
        } else if (musicObjectId != null) {
            adding = true;
            playlistApi.updatePlaylist(playlist.getId(), musicObjectId, listener).execute(lifecycleHelper);
        }
    }
}
