/*
 * Shows genres as a paged list ordered by last update and opens GenreFragment for the one tapped.
 * setupViews creates the GenresAdapter, whose append requests reach requestNextPage through the
 * inherited BrowseListCallback. requestNextPage fetches 100 genres from the current offset and
 * keeps the request handle. GenresRequestCallback feeds the reply back through onDataReceived or
 * handleError. onStart sets the analytics feature and records a screen impression.
 */
package com.talmera.android.client.browse;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.analytics.EventTracker;
import com.talmera.android.client.browse.adapters.GenresAdapter;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.views.NoContentView;
import com.talmera.android.client.genre.detail2.GenreFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.a.ApiRegistryProvider;
import com.talmera.androidsdk.model.genres.Genre;
import com.talmera.androidsdk.params.Parameters;
import com.talmera.androidsdk.toolbox.core.genre.GenreApi;
import com.talmera.androidsdk.toolbox.core.models.event.Event;
import com.talmera.androidsdk.toolbox.core.models.event.ImpressionEvent;

import java.util.ArrayList;

public class BrowseGenresFragment extends BrowseListFragment<Genre> {

    /**
     * Class.toString gives a tag beginning with "class ". GenresRequestCallback logs under it too.
     */
    public final static String TAG = BrowseGenresFragment.class.toString();

    private final boolean USE_SCALER = false;

    @Override
    public void onStart() {
        super.onStart();

        EventTracker.getInstance().setCurrentFeature("BROWSE_GENRE");
        ImpressionEvent event = new ImpressionEvent(Event.EventType.SCREEN_VIEW,
                Event.TargetType.SCREEN,
                "browse_genres",
                null);
        EventTracker.getInstance().recordEvent(event);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The adapter's appending flag is cleared on every resume. The null check covers a resume
        // before setupViews has built the adapter.
        if (adapter != null) {
            adapter.setAppending(false);
        }
    }

    
    @Override
    protected String getTitle() {
        return getString(R.string.browse_genres_title);
    }


    @Override
    protected void reloadData() {
        // The list is hidden. The NoContentView is made once, then removed and re-added at index 0
        // on later calls.
        listView.setVisibility(View.GONE);

        if (noContentView != null) {
            emptyState.removeView(noContentView);
        } else {
            noContentView = new NoContentView(getActivity());
        }
        noContentView.setTitleResource(R.string.genre_empty);
        emptyState.addView(noContentView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }


    @Override
    protected void setupViews() {
        // Starting from zero with a new empty adapter makes the next request begin at offset 0.
        totalItems = 0;
        adapter = new GenresAdapter(getActivity(), R.layout.listitem_browse_genres, new ArrayList<Genre>(), lifecycleHelper);
        // When the adapter wants more rows, the inherited BrowseListCallback shows list loading
        // and calls requestNextPage.
        adapter.setAppendListener(callback);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }
    
    
    @Override
    protected void requestNextPage() {
        AppLog.log(USE_SCALER, TAG, "callApi: " + totalItems);

        GenreApi genreApi = ApiRegistryProvider.getRegistry().getApi(GenreApi.class);

        Parameters params = new Parameters();
        params.put("limit", String.valueOf(100));
        params.put("offset", String.valueOf(totalItems));
        // Pages hold up to 100 genres, ordered by last update. The offset is the number of items
        // already loaded.
        params.put("order_by", "updated_at desc");

        final String sortOption = "updated_at desc";
        // The key uses the same order string and the offset, so each page gets its own cache
        // entry.
        String cacheKey = Utils.buildKeyWithSuffix("", sortOption, totalItems);

        // The handle is kept in request, the field that ActivityPlaylistsFragment and
        // CuratorPlaylistsFragment cancel before starting a new request.
        request = genreApi.getGenres(params, new GenresRequestCallback(this), cacheKey).attach(lifecycleHelper);
    }


    @Override
    protected void onItemSelected(int pos) {
        Bundle args = new Bundle();
        // The whole Genre parcelable is passed under the string form of ExtraKey.PAGE_ID.
        args.putParcelable(ExtraKey.PAGE_ID.toString(), adapter.getItem(pos));
        // Move to the next fragment.
        MainBeatsActivity mainBeatsActivity = (MainBeatsActivity) getActivity();
        mainBeatsActivity.showDetailFragment(GenreFragment.class, args);
    }


    @Override
    protected String getErrorText() {
        return getString(R.string.genres_failed);
    }
}
