/*
 * Shows every activity as a paged list and opens ActivityPlaylistsFragment for the one tapped.
 * setupViews creates the ActivitiesAdapter and gives it the inherited BrowseListCallback, so the
 * adapter can ask for more pages. requestNextPage fetches 100 activities from the current offset,
 * and ActivitiesRequestCallback hands the reply back through onDataReceived or handleError.
 * onStart sets the current analytics feature and records a screen impression.
 */
package com.talmera.android.client.browse;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.browse.adapters.ActivitiesAdapter;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.views.NoContentView;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.activities.Activity;
import com.talmera.androidsdk.params.Parameters;
import com.talmera.androidsdk.toolbox.core.activity.ActivityApi;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;

import java.util.ArrayList;

public class BrowseActivitiesFragment extends BrowseListFragment<Activity>{

    /**
     * This is public and static so ActivitiesRequestCallback logs under the same tag.
     */
    public final static String TAG = BrowseActivitiesFragment.class.getCanonicalName();
    
    private final boolean USE_SCALER = false;

    @Override
    protected String getTitle() {
        return getString(R.string.browse_activities_title);
    }


    @Override
    public void onStart() {
        super.onStart();

        EventTracker.getInstance().setCurrentFeature("BROWSE_ACTIVITY");
        ImpressionEvent event = new ImpressionEvent(Event.EventType.SCREEN_VIEW,
                Event.TargetType.SCREEN,
                "browse_activities",
                null);
        EventTracker.getInstance().recordEvent(event);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // The adapter's appending flag is cleared on every resume. The adapter exists only
            // after setupViews has run, hence the null check.
            adapter.setAppending(false);
        }
    }


    @Override
    protected void reloadData() {
        // The list is hidden. An existing NoContentView is reused: it is removed and then re-added
        // at index 0. Otherwise one is created here.
        listView.setVisibility(View.GONE);

        if (noContentView != null) {
            emptyState.removeView(noContentView);
        } else {
            noContentView = new NoContentView(getActivity());
        }
        if (this instanceof BrowseActivitiesFragment) {
            noContentView.setTitleResource(R.string.activities_empty);
        }
        emptyState.addView(noContentView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }


    @Override
    protected void setupViews() {
        AppLog.log(USE_SCALER, TAG, "createAdapter");
        // A new empty adapter together with totalItems set to 0 makes the next request start at
        // offset 0.
        totalItems = 0;
        adapter = new ActivitiesAdapter(getActivity(), R.layout.listitem_browse_activities, new ArrayList<Activity>(), lifecycleHelper);
        // callback is a BrowseListCallback. When the adapter asks for more, it shows list loading
        // and calls requestNextPage.
        adapter.setAppendListener(callback);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }
    
    
    @Override
    protected void requestNextPage() {

        AppLog.log(USE_SCALER, TAG, "callApi: " + totalItems);

        ActivityApi activityApi = ApiRegistryProvider.getRegistry().getApi(ActivityApi.class);
        Parameters params = new Parameters();
        params.put("limit", String.valueOf(100));
        params.put("offset", String.valueOf(totalItems));

        // Empty id and sort parts make the key vary only with the offset, so offset 0 and offset
        // 100 give two separate cache entries.
        String cacheKey = Utils.buildKeyWithSuffix("", "", totalItems);

        activityApi.getActivities(params, new ActivitiesRequestCallback(this), cacheKey).attach(lifecycleHelper);
        
    }


    @Override
    protected void onItemSelected(int pos) {
        Bundle args = new Bundle();
        // The whole Activity parcelable goes under "ACTIVITY", the key that
        // ActivityPlaylistsFragment.onCreate reads.
        args.putParcelable("ACTIVITY", adapter.getItem(pos));

        // Move to the next fragment.
        MainBeatsActivity mainBeatsActivity = (MainBeatsActivity) getActivity();
        // The cast assumes the host is MainBeatsActivity. Any other host throws
        // ClassCastException.
        mainBeatsActivity.showDetailFragment(ActivityPlaylistsFragment.class, args);
    }


    @Override
    protected String getErrorText() {
        return getString(R.string.activities_failed);
    }

}
