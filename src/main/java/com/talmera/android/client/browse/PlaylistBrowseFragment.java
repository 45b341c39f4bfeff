/*
 * Base list screen for playlist browse sections: it shows playlists through a PlaylistListAdapter
 * and leaves the screen title to subclasses via getRequestTitle. A filter menu item toggles
 * filterActive and starts a 300 ms animation. FilterAnimationListener applies that animation to
 * sortOptionsView, sliding it between its rest spot and one height above. Picking a row opens
 * PlaylistDetailFragment with that playlist, reloadData swaps in a fresh empty-state view, and
 * both kinds of retry go through requestNextPage.
 */
package com.talmera.android.client.browse;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.PlaylistListAdapter;
import com.talmera.android.client.common.fragments.SortableListFragment;
import com.talmera.android.client.common.model.ExtraKey;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.views.NoContentView;
import com.talmera.android.client.common.views.SortOptionsView;
import com.talmera.android.client.detail.fragments.PlaylistDetailFragment;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.model.Playlist;

import java.util.ArrayList;

/**
 * Abstract class for curators and activities browse fragments.
 */
abstract public class PlaylistBrowseFragment extends SortableListFragment<Playlist> {
    static final String TAG2 = ActivityPlaylistsFragment.class.getCanonicalName();

    protected MenuItem filterMenuItem;
    protected SortOptionsView sortOptionsView;
    /**
     * Read on each animation frame by FilterAnimationListener and by onPrepareOptionsMenu for the
     * icon; only toggleFilter changes it.
     */
    boolean filterActive;
    private final boolean hasFilterOption = false;

    public PlaylistBrowseFragment() {
        filterActive = false;
        // The filter button is this list's own menu item.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        hideChrome();
        setActivityTitle(getRequestTitle());
    }

    @Override
    public void onDestroyView() {
        // Resets filterActive to false before the views are torn down, so a recreated view starts
        // with the filter closed.
        collapseFilterIfOpen();
        super.onDestroyView();
    }

    @Override
    protected View createHeaderView() {
        return null;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        ((MainBeatsActivity)getActivity()).onPrepareOptionsMenu(menu);

        boolean isNavigationLocked = ((MainBeatsActivity)getActivity()).isNavigationLocked();

        // Uses filterMenuItem from onCreateOptionsMenu, which must run first; the item shows only
        // when filtering is enabled and navigation is not locked.
        filterMenuItem.setVisible(isFilterEnabled() && !isNavigationLocked);
        filterMenuItem.setIcon((filterActive) ? R.drawable.actionbar_filter_on : R.drawable.actionbar_filter_normal);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.filter_menu, menu);
        // Kept so that onPrepareOptionsMenu can update its visibility and icon whenever
        // toggleFilter invalidates the menu.
        filterMenuItem = menu.findItem(R.id.filter_menu_button);
        filterMenuItem.setCheckable(true);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.filter_menu_button:
                toggleFilter();
                break;
        }
        // Returns true for every item, not just the filter button, after the superclass has
        // handled it.
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_browse_activities;
    }

    @Override
    protected void setupViews() {
        AppLog.log(false, TAG2, "createAdapter");
        // Starts with an empty list; the overlay, append and item-click listeners are all attached
        // here.
        adapter = new PlaylistListAdapter(getActivity(), new ArrayList<Playlist>(), lifecycleHelper);
        adapter.setActionOverlayListener(ctaListener);
        adapter.setAppendListener(adapterListener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onItemSelected(int position) {
        Bundle args = new Bundle();
        Playlist trackGroup = (Playlist)listView.getItemAtPosition(position);

        // A null item still opens the detail screen, only with an empty Bundle.
        if(trackGroup != null) {
            args.putParcelable(ExtraKey.TRACK_GROUP.toString(), trackGroup);
        }

        ((MainBeatsActivity)getActivity()).showDetailFragment(PlaylistDetailFragment.class, args);
    }

    @Override
    protected void reloadData() {
        AppLog.log(false, TAG2, "addNoContentView");
        listView.setVisibility(View.GONE);
        if (noContentView != null) {
            // The previous empty-state view is removed first, so repeated reloads never stack
            // several copies.
            emptyState.removeView(noContentView);
        }
        noContentView = new NoContentView(getActivity());
        noContentView.setTitleResource(R.string.default_content_empty);
        noContentView.setIconResource(R.drawable.mymusic_playlist_empty);
        noContentView.setSubTitleResource(R.string.check_back_soon);
        // Inserted at index 0 and sized to fill emptyState.
        emptyState.addView(noContentView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected String getErrorText() {
        return getString(R.string.playlists_failed_to_load);
    }

    @Override
    protected void retryLoad() {
        // Retries of the initial load and of pagination both just request the next page.
        requestNextPage();
    }

    @Override
    protected void retryPagination() {
        requestNextPage();
    }

    protected void collapseFilterIfOpen() {
        if (filterActive) {
            // Only an open filter is toggled, which also re-runs the menu and plays the collapse
            // animation.
            toggleFilter();
        }
    }

    public void toggleFilter() {
        filterActive = !filterActive;
        // Invalidating the menu re-runs onPrepareOptionsMenu, which swaps the filter icon to match
        // the new state.
        getActivity().invalidateOptionsMenu();

        float fromVal, toVal;

        // Collapse animates 0 to -1 (rest to one height up); expand animates -1 to 0.
        if (!filterActive) {
            fromVal = 0f;
            toVal = -1f;
        } else {
            fromVal = -1f;
            toVal = 0f;
        }

        ValueAnimator animm = ValueAnimator.ofFloat(fromVal, toVal);
        animm.setDuration(300);
        // Each toggle builds its own animator and listener.
        animm.addUpdateListener(new FilterAnimationListener(this));
        animm.start();
    }

    /**
     * Subclasses supply the activity title, which is set on every resume.
     */
    protected abstract String getRequestTitle();
}
