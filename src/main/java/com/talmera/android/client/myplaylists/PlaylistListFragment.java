/*
 * Shared base for playlist list screens: onCreate fetches the PlaylistApi into requestManager, and
 * subclasses issue page requests through requestNextPage. onDataReceived sends each non-empty page
 * to ObjectCache, whose PlaylistDataCallback adds the verified items to the adapter. reloadData
 * swaps the list for an empty-state view with texts supplied by the subclass, and both retry paths
 * reset lifecycleHelper before requesting again.
 */
package com.talmera.android.client.myplaylists;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.cache.ObjectCache;
import com.talmera.android.client.common.fragments.SelectableListFragment;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.views.NoContentView;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.DaisyCollectionResponse;
import com.talmera.androidsdk.model.DaisyObjectWithId;
import com.talmera.androidsdk.toolbox.core.playlist.PlaylistApi;

import java.util.List;

/**
 * This abstract class provides the ability for Fragment Screens on the "My Playlists" tab
 * to contain lists of playlists.
 */
public abstract class PlaylistListFragment<T extends DaisyObjectWithId> extends SelectableListFragment<T> {

    /////////////////////////////////////////////////////////////////
    //  Constants
    /////////////////////////////////////////////////////////////////

    private final boolean readOnly = false;

    /////////////////////////////////////////////////////////////////
    //  Non-static Class Members
    /////////////////////////////////////////////////////////////////

    protected PlaylistApi requestManager;

    /**
     * Subclasses return string resource ids for the empty-state title and tips; they may vary with
     * offline state, as in MySubscribedPlaylistsFragment.
     */
    protected abstract int getNoContentRes();
    protected abstract int getNoContentTipsRes();

    /////////////////////////////////////////////////////////////////
    //  Fragment Lifecycle
    /////////////////////////////////////////////////////////////////

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log(false, getClassName(), "onCreate");

        // requestManager stays null until onCreate runs, so requests made before then would fail.
        requestManager = ApiRegistryProvider.getRegistry().get(PlaylistApi.class);
    }

    /////////////////////////////////////////////////////////////////
    //  Inherited
    /////////////////////////////////////////////////////////////////


    @Override
    protected View createHeaderView() {
        //leave empty to force to have no header
        return null;
    }

    @Override
    protected void reloadData() {
        AppLog.log(false, getClassName(), "\t addNoContentView()");

        // reloadData here only shows the empty state: the list is hidden and a fresh NoContentView
        // is installed.
        listView.setVisibility(View.GONE);

        // The previous empty-state view is removed first, so repeated calls leave one
        // NoContentView in emptyState rather than a stack of them.
        if(noContentView != null) {
            emptyState.removeView(noContentView);
        }
        noContentView = new NoContentView(getActivity());
        noContentView.setTitleResource(getNoContentRes());
        noContentView.setIconResource(R.drawable.mymusic_playlist_empty);
        noContentView.setSubTitleResource(getNoContentTipsRes());
        emptyState.addView(noContentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    @Override
    protected void onItemsRemoved() {
        // After removal the PlaylistApi gets the lifecycle helper as its request handler and a
        // restore is flagged as pending.
        AppLog.log(false, getClassName(), "removeCache");

        requestManager.setRequestHandler(lifecycleHelper);
        setPendingRestore(true);
    }

    @Override
    protected String buildDeletePrompt(boolean singleItem) {
        // An empty prompt is returned for both single and multiple deletions.
        return "";
    }

    @Override
    protected void retryLoad() {
        // Both retries take the same path: reset lifecycleHelper, then request again from the
        // current offset.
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
        return getString(R.string.playlists_failed_to_load);
    }

    /////////////////////////////////////////////////////////////////
    //  Data Download
    /////////////////////////////////////////////////////////////////

    @Override
    public void onDataReceived(DaisyCollectionResponse response) {
        // The base class handles the response first; pages with null or empty data then skip the
        // cache load.
        super.onDataReceived(response);

        List data = response.getData();

        if(data != null && !data.isEmpty()) {
            ObjectCache.getInstance().loadObjects( data, new PlaylistDataCallback(this));
        }
    }


}
