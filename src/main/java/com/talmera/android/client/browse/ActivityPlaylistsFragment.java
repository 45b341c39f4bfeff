/*
 * Lists the playlists of one activity, page by page, in a user-chosen order. onCreate reads the
 * Activity parcelable from the arguments and sets the default order. onCreateView fills a
 * SortOptionsView whose SortListener changes the order and refreshes the list. requestNextPage
 * cancels any earlier request, builds a cache key and parameters from the activity id, the sort
 * name and the current offset, and hands the reply to PlaylistsRequestCallback. onStart records a
 * content-view impression for the activity.
 */
package com.talmera.android.client.browse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.views.NoContentView;
import com.talmera.android.client.common.views.SortOptionsView;
import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.activities.Activity;
import com.talmera.androidsdk.params.Parameters;
import com.talmera.androidsdk.toolbox.core.activity.ActivityApi;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;

import java.util.ArrayList;

public class ActivityPlaylistsFragment extends PlaylistBrowseFragment {

    private final String TAG3 = ActivityPlaylistsFragment.class.getCanonicalName();

    private String activityName;
    private String activityId;
    private final boolean USE_SCALER = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log(USE_SCALER, TAG3, "onCreate");

        // "ACTIVITY" is the key that BrowseActivitiesFragment.onItemSelected uses when it opens
        // this fragment. getArguments() must not be null. If the parcelable is missing, both name
        // and id stay null and flow into the title, the impression event and the request
        // parameters.
        Activity mActivity = getArguments().getParcelable("ACTIVITY");
        activityName = mActivity != null ? mActivity.getName() : null;
        activityId = mActivity != null ? mActivity.getId() : null;

        // The default order is set before any view exists, so onCreateView can preselect it in the
        // sort view.
        setSortOption(SortOrder.LAST_UPDATED_PUBLISHED_AT_DESC);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // This runs only while sortOptionsView is unset. A later onCreateView call with the field
        // still set skips this setup.
        if (v != null && sortOptionsView == null) {
            sortOptionsView = (SortOptionsView) v.findViewById(R.id.browse_activities_sort_view);
            // Only two orders are offered: featured, and most recently updated or published first.
            final ArrayList<SortOrder> options = new ArrayList<SortOrder>();
            options.add(SortOrder.FEATURED);
            options.add(SortOrder.LAST_UPDATED_PUBLISHED_AT_DESC);
            sortOptionsView.setOptions(options);

            sortOptionsView.setCurrentSelection(getSortOption());

            // SortListener calls changeSortOption, refreshDataIfNeeded and collapseFilterIfOpen on
            // this fragment.
            sortOptionsView.setListener(new SortListener(this));
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs on every onStart, so each return to the fragment records another impression.
        // The target id is activityId, which may be null.
        ImpressionEvent event = new ImpressionEvent(Event.EventType.CONTENT_VIEW,
                Event.TargetType.ACTIVITY,
                activityId,
                null);

        EventTracker.getInstance().recordEvent(event);
    }


    @Override
    protected void requestNextPage() {

        AppLog.log(USE_SCALER, TAG3, "callApi: " + totalItems);
        // The request field holds only one request. Any earlier one is cancelled before it is
        // replaced.
        if (request != null) {
            request.cancel();
        }
        // requestNextPage can be reached before setupViews, so the adapter is created on demand.
        if (adapter == null) {
            setupViews();
        }
        ActivityApi activityApi = ApiRegistryProvider.getRegistry().getApi(ActivityApi.class);

        // The key combines the activity id, the sort name and the offset. Each page under each
        // order therefore has its own cache entry: offset 100 under FEATURED and offset 100 under
        // LAST_UPDATED_PUBLISHED_AT_DESC give different keys.
        String cacheKey = Utils.buildKeyWithSuffix(activityId, getSortOptionName(), totalItems);

        final boolean USE_SCALER = false;
        AppLog.log(USE_SCALER, TAG3, "\t cacheKey: " + cacheKey);

        Parameters params = new Parameters();
        params.put(":id", activityId);
        // Pages hold at most 100 items. The offset is totalItems, so the first call sends offset
        // 0, and a call made when totalItems is 100 asks for items from 100 on.
        params.put("limit", String.valueOf(100));
        params.put("offset", String.valueOf(totalItems));
        params.put("order_by", getSortOptionName());

        // The returned handle is kept in request so the next call can cancel it.
        request = activityApi.getActivityPlaylists(params, new PlaylistsRequestCallback(this), cacheKey).attach(lifecycleHelper);
    }


    @Override
    protected void reloadData() {
        AppLog.log(USE_SCALER, TAG3, "addNoContentView");
        // The empty state hides the list and puts a NoContentView at index 0 of emptyState.
        listView.setVisibility(View.GONE);

        // The old view is removed first so only one NoContentView stays in emptyState. A fresh one
        // is built on every call.
        if (noContentView != null) {
            emptyState.removeView(noContentView);
        }
        noContentView = new NoContentView(getActivity());
        noContentView.setTitleResource(R.string.activities_content_empty);
        noContentView.setIconResource(R.drawable.mymusic_playlist_empty);
        noContentView.setSubTitleResource(R.string.check_back_soon);
        emptyState.addView(noContentView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    
    @Override
    protected String getRequestTitle() {
        // This is null when no Activity argument was passed.
        return activityName;
    }
    
    
    @Override
    protected boolean isFilterEnabled() {
        return true;
    }

    @Override
    protected String getErrorText() {
        return getString(R.string.activity_playlists_failed_to_load);
    }
}
