/*
 * Shows curators as a paged list, most recently updated first, and opens CuratorFragment for the
 * one tapped. setupViews creates the CuratorsAdapter and gives it the inherited
 * BrowseListCallback, so scrolling to the end asks for another page. requestNextPage fetches 100
 * curators from the current offset, and CuratorsRequestCallback passes the reply to
 * onDataReceived, or to handleError and finishRequest. onStart sets the analytics feature and
 * records a screen impression.
 */
package com.talmera.android.client.browse;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.browse.adapters.CuratorsAdapter;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.views.NoContentView;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.profile.detail.CuratorFragment;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.Curator;
import com.talmera.androidsdk.params.Parameters;
import com.talmera.androidsdk.toolbox.core.curator.CuratorApi;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;

import java.util.ArrayList;

public class BrowseCuratorsFragment extends BrowseListFragment<Curator> {

    /**
     * Class.toString prefixes "class ", so this tag reads like "class
     * com.talmera...BrowseCuratorsFragment". The getCanonicalName tag in BrowseActivitiesFragment
     * has no such prefix. CuratorsRequestCallback logs under this tag.
     */
    public final static String TAG = BrowseCuratorsFragment.class.toString();
    
    private final boolean USE_SCALER = false;
    
    @Override
    protected String getTitle() {
        return getString(R.string.browse_curators_title);
    }


    @Override
    public void onStart() {
        super.onStart();

        EventTracker.getInstance().setCurrentFeature("BROWSE_CURATOR");
        ImpressionEvent event = new ImpressionEvent(Event.EventType.SCREEN_VIEW,
                Event.TargetType.SCREEN,
                "browse_curators",
                null);
        EventTracker.getInstance().recordEvent(event);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The appending flag is cleared on each resume. The adapter is null until setupViews has
        // run.
        if (adapter != null) {
            adapter.setAppending(false);
        }
    }


    @Override
    protected void reloadData() {
        // The list is hidden. The NoContentView is created once, then removed and re-added at
        // index 0 on later calls.
        listView.setVisibility(View.GONE);

        if (noContentView != null) {
            emptyState.removeView(noContentView);
        } else {
            noContentView = new NoContentView(getActivity());
        }
        noContentView.setTitleResource(R.string.curators_empty);
        emptyState.addView(noContentView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }


    @Override
    protected void setupViews() {
        AppLog.log(USE_SCALER, TAG, "createAdapter");
        // totalItems is reset with the new empty adapter so the first request uses offset 0.
        totalItems = 0;
        adapter = new CuratorsAdapter(getActivity(), R.layout.listitem_browse_curators, new ArrayList<Curator>(), lifecycleHelper);
        // callback is the inherited BrowseListCallback, which shows list loading and calls
        // requestNextPage when the adapter wants more.
        adapter.setAppendListener(callback);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }
    
    
    @Override
    protected void requestNextPage() {

        AppLog.log(USE_SCALER, TAG, "callApi: " + totalItems);

        CuratorApi curatorApi = ApiRegistryProvider.getRegistry().getApi(CuratorApi.class);

        Parameters params = new Parameters();
        params.put("limit", String.valueOf(100));
        // Each page asks for up to 100 curators, starting after the totalItems already loaded.
        params.put("offset", String.valueOf(totalItems));
        params.put("order_by", "updated_at desc");

        final String sortOption = "updated_at desc";
        // The same order string goes into the parameters and the key, so each cache entry matches
        // the order requested. Only the offset varies between pages: 0, then 100, and so on.
        String cacheKey = Utils.buildKeyWithSuffix("", sortOption, totalItems);

        curatorApi.fetchCurators(params, new CuratorsRequestCallback(this), cacheKey).attach(lifecycleHelper);
        
    }


    @Override
    protected void onItemSelected(int pos) {
        Bundle args = new Bundle();
        Curator curator = adapter.getItem(pos);
        // Only the id and name are passed, under CuratorFragment's key constants, rather than the
        // Curator object itself.
        args.putString(CuratorFragment.pageIdKey, curator.getId());
        args.putString(CuratorFragment.pageTitleKey, curator.getName());

        // Move to the next fragment.
        MainBeatsActivity mainBeatsActivity = (MainBeatsActivity) getActivity();
        mainBeatsActivity.showDetailFragment(CuratorFragment.class, args);
    }


    @Override
    protected String getErrorText() {
        return getString(R.string.curators_failed);
    }

}
