/*
 * Base list page for one discography format. It copies the parent's sort on creation, builds the
 * list and adapter, and loads pages of items for the artist through the artist API. Subclasses
 * supply the format name and expected total count, and may replace the header row, adapter and
 * request. Results return through AlbumsCallback, or a subclass's callback, into onDataReceived.
 * Artist, artist id and sort are read from the parent DiscographyFragment, so pages must be hosted
 * as its children.
 */
package com.talmera.android.client.profile.discography2;

import android.os.Bundle;
import android.view.View;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.BaseAlbumAdapter;
import com.talmera.android.client.common.fragments.SortableListFragment;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.detail.fragments.AlbumFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.profile.discography.DiscographyAlbumAdapter;
import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Album;
import com.talmera.androidsdk.model.Artist;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.toolbox.core.artist.ArtistApi;
import com.talmera.androidsdk.toolbox.core.request.RequestExecutable;

import java.util.ArrayList;

/**
 *  Abstract Fragment For Discography that constructs the appropriate list view based on the format(album/track)
 */
public abstract class DiscographyListFragment<T extends DaisyObjectWithId> extends SortableListFragment<T>{


    protected final static String TAG = DiscographyListFragment.class.getCanonicalName();
    private final boolean initialized = false;

    public DiscographyListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken at creation so the first load uses the sort the parent shows.
        applyParentSort();

    }

    @Override
    protected View createHeaderView() {
        return null;
    }

    @Override
    protected void setupListView() {
        // A header, when one is given, becomes row 0 and shifts adapter positions by one.
        listView = emptyState.getListView();
        View header = createHeaderView();
        if (header != null) {
            listView.addHeaderView(header);
        }
        final float padding = getResources().getDimension(R.dimen.content_list_padding);
        listView.setPadding(0, (int) padding, 0, 0);
        final int color = getResources().getColor(R.color.background_fragment);
        listView.setFooterBackgroundColor(color);
        listView.setOnItemClickListener(itemClickListener);
        setupEmptyState();
    }

    @Override
    protected void setupViews() {
        AppLog.log(false, getClassName(), "createAdapter");
        adapter = createAdapter();
        adapter.setActionOverlayListener(ctaListener);
        adapter.setAppendListener(adapterListener);
        adapter.setMode(getSortOption());
        listView.setAdapter(adapter);
    }

    @Override
    protected void requestNextPage(){
        AppLog.log(false,getClassName(), "callApi: " + totalItems);
        // Cancels any earlier request first; its callback then receives a
        // RequestCancelledException, which AlbumsCallback only logs.
        if (request != null) {
            request.cancel();
        }
        ArtistApi api = ApiRegistryProvider.getRegistry().getApi(ArtistApi.class);
        String artistId = getArtistId();
        // The cache key combines the artist id, the sort name and totalItems, the count already
        // loaded, which is also sent with the request.
        String cacheKey = Utils.buildKeyWithSuffix(artistId, getSortOptionName(), totalItems);
        request = buildRequest(api, artistId, cacheKey);
    }

    /**
     * These defaults apply when a subclass does not override them: an empty format name and a
     * total count of zero.
     */
    protected String getFormatName() {
        return "";
    }

    protected int getTotalCount() {
        return 0;
    }

    @Override
    protected void onItemSelected(int position) {

        final Bundle extras = new Bundle();
        // The chosen album goes to the detail page as the track group.
        extras.putParcelable(ExtraKey.TRACK_GROUP.toString(), adapter.getItem(position));

        ((MainBeatsActivity) getActivity()).showDetailFragment(AlbumFragment.class, extras);
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void retryLoad() {
        // Both retry paths reset the lifecycle helper before requesting again.
        lifecycleHelper.reset();
        requestNextPage();
    }

    @Override
    protected void retryPagination() {
        lifecycleHelper.reset();
        requestNextPage();
    }

    @Override
    protected String getErrorText() {
        return getString(R.string.albums_failed_to_load);
    }


    protected String getArtistId(){
        // Casts the parent, so calling this outside a DiscographyFragment fails; applyParentSort,
        // by contrast, allows a missing parent.
        return ((DiscographyFragment)getParentFragment()).getArtistId();
    }

    protected Artist getArtist(){
        return ((DiscographyFragment)getParentFragment()).getArtist();
    }

    protected void applyParentSort(){
        DiscographyFragment parent = (DiscographyFragment)getParentFragment();
        if (parent != null) {
            this.setSortOption(parent.getSortOption());
        } else {
            this.setSortOption(SortOrder.NEWEST);
        }
    }

    protected BaseAlbumAdapter createAdapter(){
        // Starts with an empty list and the subclass's expected total, which the adapter receives
        // before any page arrives.
        return new DiscographyAlbumAdapter(getActivity(), new ArrayList<Album>(), getTotalCount(),lifecycleHelper);
    }

    protected RequestExecutable buildRequest(ArtistApi api, String artistId, String cacheKey){
        // Sends the format, totalItems and sort, with an AlbumsCallback wired back to this page.
        // requestNextPage stores the executed request so its next call can cancel it.
        return api.fetchArtistAlbumsFiltered(new AlbumsCallback(this), artistId, cacheKey, getFormatName(), totalItems, getSortOptionName()).execute(lifecycleHelper);
    }
}
