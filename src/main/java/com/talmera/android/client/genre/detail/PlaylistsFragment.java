/*
 * Playlists tab, which replaces the base MultiType path with a playlist one: its own
 * PlaylistListAdapter, PlaylistsLoadMoreListener and PlaylistsRequestCallback, with a
 * PlaylistsResponse for the total. The base adapter field stays unset, so getListAdapter is
 * overridden to expose playlistsAdapter, and clicks go through openItem. Later pages are requested
 * newest first.
 */
package com.talmera.android.client.genre.detail;

import com.talmera.android.client.common.adapters.BaseAlbumAdapter;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.genre.adapters.PlaylistListAdapter;
import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.model.MultitypeResponse;
import com.talmera.androidsdk.model.Playlist;
import com.talmera.androidsdk.model.PlaylistsResponse;
import com.talmera.androidsdk.toolbox.core.request.RetryingRequestListener;
import com.talmera.androidsdk.toolbox.core.requestparams.PlaylistParams;

import java.util.ArrayList;
import java.util.List;

public class PlaylistsFragment extends GenreListFragment {

    protected RetryingRequestListener<PlaylistsResponse> playlistsCallback;

    PlaylistListAdapter playlistsAdapter;

    public PlaylistsFragment() {
        super();
        // Runs after super(), so the base constructor's ListRequestCallback also exists, but
        // loadItems here does not use it.
        playlistsCallback = new PlaylistsRequestCallback(this);
    }

    @Override
    protected List<Playlist> getItems() {
        return new ArrayList<>(((DiscographyFragment) getParentFragment()).getGenreData().getPlaylists());
    }

    @Override
    protected MultitypeResponse getResponse() {
        // The overridden setUpAdapter takes the total from getPlaylistsResponse, so the base setup
        // never reads this null.
        return null;
    }

    @Override
    protected void loadItems(String genreId, int limit, int offset) {
        // Passes playlistsCallback rather than the inherited requestCallback, because results
        // arrive as PlaylistsResponse.
        requestManager.getGenrePlaylists(buildPlaylistsRequest(genreId, limit, offset), playlistsCallback,
                Utils.buildKeyWithIndex(ApiRoute.GenrePlaylists + genreId, limit, offset)).execute(lifecycleHelper);
    }

    protected PlaylistsResponse getPlaylistsResponse() {
        return ((DiscographyFragment) getParentFragment()).getGenreData().getPlaylistsResponse();
    }

    /**
     * Unlike the base version, this sets keepOnAppending both ways and does not hide the footer. A
     * total of 40 with 40 items turns appending off; a total of 120 with 100 items turns it on.
     */
    @Override
    protected void setUpAdapter() {
        List<Playlist> items = getItems();
        playlistsAdapter = new PlaylistListAdapter(getActivity(), items, lifecycleHelper);
        playlistsAdapter.setAppendListener(new PlaylistsLoadMoreListener(this));
        playlistsAdapter.setActionOverlayListener(ctaListener);

        total = getPlaylistsResponse().getInfo().getTotal();
        playlistsAdapter.setTotalCount(total);
        if (total <= items.size()) {
            playlistsAdapter.setKeepOnAppending(false);
        } else {
            playlistsAdapter.setKeepOnAppending(true);
        }
        listView.setAdapter(playlistsAdapter);
    }

    @Override
    public BaseAlbumAdapter<? extends DaisyObjectWithId> getListAdapter() {
        return playlistsAdapter;
    }

    private PlaylistParams buildPlaylistsRequest(String genreId, int limit, int offset) {
        PlaylistParams request = new PlaylistParams(genreId);
        // Orders results by creation time, newest first.
        request.setOrderBy("created_at desc");
        request.setLimit(limit);
        request.setOffset(offset);
        return request;
    }

    /**
     * Called by PlaylistsRequestCallback with each fetched page.
     */
    final void updatePlaylists(List<Playlist> playlists) {
        playlistsAdapter.onItemsLoaded(playlists);
    }
}
