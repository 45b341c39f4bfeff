/*
 * Lists one curator's playlists in pages, newest published first. onCreate reads the Curator
 * parcelable from the arguments. requestNextPage cancels any earlier request, creates the adapter
 * if needed, and fetches 100 playlists from the current offset. PlaylistsRequestCallback handles
 * the reply. reloadData builds the empty state, and getRequestTitle supplies the curator's name.
 */
package com.talmera.android.client.browse;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.views.NoContentView;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Curator;
import com.talmera.androidsdk.params.Parameters;
import com.talmera.androidsdk.toolbox.core.curator.CuratorApi;

public class CuratorPlaylistsFragment extends PlaylistBrowseFragment {

    private final String TAG4 = CuratorPlaylistsFragment.class.getCanonicalName();

    private String curatorId;
    private String curatorName;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // "CURATOR" must be present in the arguments for the id and name to be set. Without it
        // both stay null, and null then goes into the request and the title.
        Curator curator = (Curator) args.getParcelable("CURATOR");

        if (curator != null) {
            curatorId = curator.getId();
            curatorName = curator.getName();
        }
    }


    @Override
    protected void requestNextPage() {
        final boolean USE_SCALER = false;
        
        AppLog.log(USE_SCALER, TAG4, "callApi: " + totalItems);

        // Only one request is held. An earlier one still stored is cancelled before the next is
        // started.
        if (request != null) {
            request.cancel();
        }
        // The adapter is created on demand because this can be reached before setupViews has run.
        if(adapter == null){
            setupViews();
        }
        
        CuratorApi curatorApi = ApiRegistryProvider.getRegistry().getApi(CuratorApi.class);

        // The key is built from the curator id, a fixed order string and the offset, so each page
        // for each curator has its own cache entry.
        String cacheKey = Utils.buildKeyWithSuffix(curatorId, "created_at desc", totalItems);

        AppLog.log(USE_SCALER, TAG4, "\t cacheKey: " + cacheKey);

        Parameters params = new Parameters();
        params.put(":curator_id", curatorId);
        params.put("limit", String.valueOf(100));
        params.put("offset", String.valueOf(totalItems));
        // The order is fixed, with no sort choice, unlike ActivityPlaylistsFragment. Pages are 100
        // items, offset by totalItems.
        params.put("order_by", "published_at desc");

        request = curatorApi.fetchCuratorPlaylists(params, new PlaylistsRequestCallback(this), cacheKey).attach(lifecycleHelper);
    }


    @Override
    protected void reloadData() {
        final boolean USE_SCALER = false;
        AppLog.log(USE_SCALER, TAG4, "addNoContentView");
        listView.setVisibility(View.GONE);

        if (noContentView != null) {
            emptyState.removeView(noContentView);
        }
        // A fresh NoContentView is built on every call, after any old one is removed, so only one
        // stays in emptyState.
        noContentView = new NoContentView(getActivity());
        noContentView.setTitleResource(R.string.curators_content_empty);
        noContentView.setIconResource(R.drawable.mymusic_playlist_empty);
        noContentView.setSubTitleResource(R.string.check_back_soon);
        emptyState.addView(noContentView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }


    @Override
    protected String getRequestTitle() {
        // This is null when no Curator argument was supplied.
        return curatorName;
    }

}
