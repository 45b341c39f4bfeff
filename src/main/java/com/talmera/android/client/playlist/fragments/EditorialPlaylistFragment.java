/*
 * Lists an artist's editorial playlists. onCreateView reads the artist, builds an empty
 * PlaylistListAdapter with paging and tap listeners, shows the loader and starts the first fetch.
 * EditorialPlaylistsCallback then fills the adapter and hides the loader. onResume sets the screen
 * title to the artist's name.
 */
package com.talmera.android.client.playlist.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.PlaylistListAdapter;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.views.BeatsLoader;
import com.talmera.android.client.common.views.LoadingFooterListView;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.toolbox.core.artist.ArtistApi;

import java.util.ArrayList;

/**
 * An artist's editorial playlists (the artist comes in the "editorial_palylist_ca" argument); a
 * tap opens the playlist.
 */
public class EditorialPlaylistFragment extends BaseFragment {

    /**
     * Set in onCreateView. onResume reads its name, so it depends on onCreateView having run
     * first.
     */
    Artist artist;
    LoadingFooterListView playlistListView;
    BeatsLoader progressIndicator;
    PlaylistListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        artist = getArguments().getParcelable("editorial_palylist_ca");

        View contentView = inflater.inflate(R.layout.fragment_playlists, container, false);
        progressIndicator = (BeatsLoader) contentView.findViewById(R.id.playlist_progress_indicator);
        playlistListView = (LoadingFooterListView) contentView.findViewById(R.id.user_playlist_fragment_listview);

        // The adapter starts empty; the fetch callback appends the first page and records the
        // total count.
        adapter = new PlaylistListAdapter(getActivity(), new ArrayList<Playlist>(), lifecycleHelper);
        adapter.setAppendListener(new OwnPlaylistLoadingListener(this));
        playlistListView.setAdapter(adapter);
        playlistListView.setOnItemClickListener(new OwnPlaylistClickListener(this));

        // The loader stays visible until the callback hides it, on either success or failure.
        progressIndicator.show();
        // Asks for the playlists of this artist by id and name, run under the fragment's
        // lifecycleHelper.
        ApiRegistryProvider.getRegistry().getApi(ArtistApi.class)
                .fetchArtistPlaylists(new EditorialPlaylistsCallback(this), artist.getId(), artist.getName())
                .execute(lifecycleHelper);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        hideChrome();
        setActivityTitle(artist.getName());
    }
}
