/*
 * Shows the user's saved artists as a paged list with section headers. setupViews wraps a
 * MyMusicArtistsAdapter in a SectionHeaderAdapter fed by ArtistSectionIndexer, and the list view
 * shows the wrapper. requestNextPage loads from the offset held in totalItems, either online
 * through MyMusicApi or from local media, and ArtistsRequestListener passes each page to
 * onDataReceived. Positions from the list count header rows, so they must be translated through
 * adapter2 before an artist is read from adapter.
 */
package com.talmera.android.client.mymusic.albums;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.artisttracks.ArtistAlbumsFragment;
import com.talmera.android.client.common.adapters.SectionHeaderAdapter;
import com.talmera.android.client.common.adapters.SectionHeaderProvider;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.views.NoContentView;
import com.talmera.android.client.mymusic.adapters.MyMusicArtistsAdapter;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.ApiRoute;
import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.toolbox.core.requests.MediaApi;
import com.talmera.androidsdk.toolbox.core.requestparams.MyMusicParams;

import java.util.ArrayList;
import java.util.List;

public class MyArtistsFragment extends MyMusicListFragment<Artist> {

    private final boolean disabledFlag = false;
    private SectionHeaderAdapter<Artist> adapter2;
    /**
     * The indexer is built with this fragment and supplies adapter2 with its section information.
     */
    private final SectionHeaderProvider<Artist> sectionIndexer = new ArtistSectionIndexer(this);

    @Override
    protected void setupViews() {
        AppLog.log(false, getClassName(), "createAdapter");
        adapter = new MyMusicArtistsAdapter(getActivity(), new ArrayList<Artist>(), lifecycleHelper);
        adapter.setActionOverlayListener(ctaListener);
        adapter.setAppendListener(adapterCallbacks);
        // adapter2 is what the list view shows, so list positions include section header rows, and
        // onItemSelected has to map them back.
        adapter2 = new SectionHeaderAdapter(getActivity(), adapter, sectionIndexer);
        listView.setAdapter(adapter2);
    }

    @Override
    public void requestNextPage() {
        AppLog.log(false, getClassName(), "callApi: " + totalItems);
        // Cancelling reaches ArtistsRequestListener as a RequestCancelledException, which it only
        // logs, so the stale page never reaches onDataReceived.
        if (request != null) {
            request.cancel();
        }

        // Offline mode, or a list marked offline-only, reads from local storage instead of the
        // server.
        if (!AppPreferences.isOfflineMode() && !isOfflineOnly()) {
            AppLog.log(false, getClassName(), "\t Active call.");
            MyMusicParams requestParams = new MyMusicParams(contextId);
            // Online pages hold 100 artists and start at the count already loaded, so after two
            // full pages totalItems is 200 and the offset is 200.
            requestParams.setLimit(100);
            requestParams.setOffset(totalItems);
            // The key combines the route, the context id, the title order and the offset, so each
            // page is cached under its own key.
            String cacheKey = Utils.buildKeyWithSuffix(ApiRoute.MY_MUSIC_ARTISTS + "_" + contextId, SortOrder.TITLE.getOrderBy(), totalItems);
            AppLog.log(false, getClassName(), "\t cacheKey: " + cacheKey);

            request = requestService.getMyMusicArtists(requestParams, new ArtistsRequestListener(this), cacheKey).execute(lifecycleHelper);
        } else {
            AppLog.log(false, getClassName(), "\t Offline call.");
            // Local pages hold 50 artists and also start at totalItems.
            request = ApiRegistryProvider.getRegistry().getApi(MediaApi.class).getArtists(new
                    ArtistsRequestListener(this),
                    true, false, totalItems, 50).executeLocal(lifecycleHelper);
        }

    }

    @Override
    protected void appendItems(List<Artist> itemContent) {
        super.appendItems(itemContent);
        // The wrapped adapter is set again after the base append and before the notify, so the
        // header adapter works from the updated list.
        adapter2.setWrappedAdapter(adapter);
        adapter2.notifyDataSetChanged();
    }

    @Override
    protected void reloadData() {
        AppLog.log(false, getClassName(), "addNoContentView");
        listView.setVisibility(View.GONE);
        if (noContentView != null) {
            // An existing view is removed before it is added again, because Android's addView
            // throws IllegalStateException for a child that already has a parent.
            emptyState.removeView(noContentView);
        } else {
            noContentView = new NoContentView(getActivity());
        }

        // The message uses the same offline test as requestNextPage, so it matches the source that
        // came back empty.
        int titleResource = AppPreferences.isOfflineMode() || isOfflineOnly() ? R.string.myartists_offline_nocontent : R.string.myartists_nocontent;

        noContentView.setTitleResource(titleResource);
        noContentView.setIconResource(R.drawable.mymusic_artist_empty);
        emptyState.addView(noContentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
    }

    @Override
    protected void onItemSelected(int position) {
        AppLog.log(false, getClassName(), "onItemClicked: " + position);
        // For example, with one section header above the first artist, list position 1 maps to
        // adapter index 0.
        final int translatedPosition = adapter2.getWrappedPosition(position);

        final Artist selected = adapter.getItem(translatedPosition);
        Bundle args = new Bundle();
        // The artist's name is also passed as the title of the detail page.
        args.putString(ExtraKey.ARTIST_ID.toString(), selected.getId());
        args.putString(ExtraKey.PAGE_TITLE.toString(), selected.getName());
        AppLog.log(false, getClassName(), "\t artist.getId(): " + selected.getId());
        AppLog.log(false, getClassName(), "\t artist.getName(): " + selected.getName());
        ((MainBeatsActivity) getActivity()).showDetailFragment(ArtistAlbumsFragment.class, args);
    }

    @Override
    protected boolean onItemLongClicked(int position) {
        // Returning false leaves the long press unconsumed, so artists never enter edit mode.
        return false;
    }

    @Override
    protected boolean isFilterEnabled() {
        return false;
    }

    @Override
    public String getListTitle() {
        return "my_music_artists";
    }

    @Override
    protected String getErrorText() {
        return getString(R.string.artists_failed_to_load);
    }
}
