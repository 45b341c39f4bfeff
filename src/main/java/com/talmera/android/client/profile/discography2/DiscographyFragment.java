/*
 * Hosts the discography screen: a pager of per-format list pages for one artist, plus a sort
 * filter that slides down over it. Artist, artist id and section come from the arguments or saved
 * state, and the starting sort is mapped from the parent list type. The filter menu button flips
 * filterVisible, which drives the menu icon. It also locks or unlocks paging behind a
 * click-to-close overlay and runs a slide-and-dim animation through SortAnimationListener and
 * AlphaAnimationListener. The shared sortOption is written by SortOptionListener and pushed to
 * each page by DiscographyPageListener when that page is selected.
 */
package com.talmera.android.client.profile.discography2;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.views.PagingControlViewPager;
import com.talmera.android.client.common.views.SortChangeListener;
import com.talmera.android.client.common.views.SortOptionsView;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.android.client.profile.discography.DiscographyPagerAdapter;
import com.talmera.android.client.profile.discography.DiscographyType;
import com.talmera.android.client.profile.discography.ProfileListType;
import com.talmera.androidsdk.SortOrder;
import com.talmera.androidsdk.model.Artist;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;

/**
 * Discography fragment hosting a pager of list pages and a sort filter.
 *
 */

public class DiscographyFragment extends BaseFragment {
    private final String tag = DiscographyFragment.class.getCanonicalName();

    /**
     * Kept across view recreation so onCreateView can return the same view tree instead of
     * inflating a new one.
     */
    private View fragmentView;

    private MenuItem filterItem;

    PagingControlViewPager viewPager;
    protected FrameLayout filterOverlay;
    private final boolean filterDefault = false;
    /**
     * True while the sort filter is shown; the menu icon, the animation direction and
     * SortAnimationListener's visibility switch all read it.
     */
    boolean filterVisible = false;
    private DiscographyType section = DiscographyType.ALBUMS;
    /**
     * Sort shared by all pages; a page copies it when created (applyParentSort) or when selected.
     */
    SortOrder sortOption;
    SortOptionsView sortView;
    private Artist artist;
    private DiscographyPagerAdapter pagerAdapter;
    private SortChangeListener sortListener = new SortOptionListener(this);
    private String artistId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.log(false, getClassName(), "onCreate");
        final Bundle args = getArguments();

        artist = args.getParcelable("extra_artist");
        artistId = args.getString("extra_artist_id");
        // The arguments must hold a valid section name and sort name, since valueOf throws on an
        // unknown name or null.
        section = DiscographyType.valueOf(args.getString("extra_discography_section"));
        // Saved state, when present, replaces the artist, id and section from the arguments. The
        // sort is always rebuilt from the arguments, so a sort chosen in the filter is not
        // restored here.
        if (savedInstanceState != null) {
            artist = savedInstanceState.getParcelable("extra_artist");
            artistId = savedInstanceState.getString("extra_artist_id");
            section = DiscographyType.valueOf(savedInstanceState.getString("extra_discography_section"));
        }

        // For example, a parent type of LATEST_RELEASE starts the filter on NEWEST, and any type
        // other than TOP_SONGS or LATEST_RELEASE starts on OLDEST.
        ProfileListType parentSorting = ProfileListType.valueOf(args.getString("extra_discography_sort"));
        if (parentSorting == ProfileListType.TOP_SONGS){
            sortOption = SortOrder.MOST_PLAYED;
        } else if (parentSorting == ProfileListType.LATEST_RELEASE){
            sortOption = SortOrder.NEWEST;
        } else {
            sortOption = SortOrder.OLDEST;
        }

        AppLog.log(false,getClassName(), "\t currentSortOption: " + sortOption);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.log(false, getClassName(), "onCreateView");
        // A view survives when the fragment returns from the back stack. It must be detached from
        // its old parent before being returned, because Android refuses to add a view that already
        // has a parent.
        if (fragmentView != null && viewPager != null) {
            ViewGroup parent = (ViewGroup) fragmentView.getParent();
            if (parent != null) {
                parent.removeView(fragmentView);
            }
        } else {
            // This branch runs only when the view is first built, so the menu, adapter, indicator
            // and sort listeners are attached once.
            setHasOptionsMenu(true);

            fragmentView = inflater.inflate(R.layout.fragment_discography, container, false);
            this.viewPager = (PagingControlViewPager) fragmentView.findViewById(R.id.discography_view_pager);
            // Without an artist no adapter is set and the pager stays empty.
            if (artist != null) {
                pagerAdapter = new DiscographyPagerAdapter(getActivity(), getChildFragmentManager(), artist);
                viewPager.setAdapter(pagerAdapter);
                // Types the artist has none of get no tab, so the section's tab is looked up; a
                // section without a tab opens the first one.
                viewPager.setCurrentItem(pagerAdapter.getPosition(section), false);
            }

            filterOverlay= (FrameLayout) fragmentView.findViewById(R.id.view_pager_container);

            TitlePageIndicator indicator = (TitlePageIndicator) fragmentView.findViewById(R.id.discography_view_pager_indicator);
            indicator.setTitlePadding(getResources().getDimension(R.dimen.view_pager_indicator_title_padding));
            indicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.None);
            indicator.setViewPager(viewPager);
            // setViewPager makes the indicator the pager's own page listener, so page changes
            // reach DiscographyPageListener through the indicator.
            indicator.setOnPageChangeListener(new DiscographyPageListener(this));

            if (sortView == null){
                sortView = (SortOptionsView)fragmentView.findViewById(R.id.discography_sort_view);
                // Offers four sorts in this display order and preselects the one chosen in
                // onCreate.
                ArrayList<SortOrder> options = new ArrayList<SortOrder>();
                options.add(SortOrder.NEWEST);
                options.add(SortOrder.OLDEST);
                options.add(SortOrder.MOST_PLAYED);
                options.add(SortOrder.TITLE);
                sortView.setOptions(options);
                sortView.setCurrentSelection(sortOption);
                sortView.setListener(sortListener);
            }

        }

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        hideChrome();
        setActivityTitle(getString(R.string.discography_title));

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys match those read in onCreate; the section is stored by name so valueOf can rebuild
        // it.
        outState.putParcelable("extra_artist", artist);
        outState.putString("extra_artist_id", artistId);
        outState.putString("extra_discography_section", section.name());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        ((MainBeatsActivity) getActivity()).onPrepareOptionsMenu(menu);
        // This runs after invalidateOptionsMenu in flipFilterVisible, so the icon follows the
        // filter's new state.
        filterItem.setIcon(filterVisible ? R.drawable.actionbar_filter_on : R.drawable.actionbar_filter_normal);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filter_menu, menu);
        // filterItem is set only here, so onPrepareOptionsMenu relies on this having run first.
        filterItem = menu.findItem(R.id.filter_menu_button);
        filterItem.setCheckable(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.filter_menu_button:
                toggleFilterView();
                break;

            default:
                break;
        }
        // Every item is reported as handled, including items this switch ignores.
        return true;
    }

    protected void toggleFilterView() {
        AppLog.log(false,getClassName(), "toggleFilterView");
        // Flips first, so the branch below sees the new state: open locks the pager, closed frees
        // it.
        flipFilterVisible();
        if (filterVisible){
            lockViewPager();
        } else {
            showViewPager();
        }
    }

    private void flipFilterVisible(){
        filterVisible = !filterVisible;
        // Asks for the menu to be rebuilt, which calls onPrepareOptionsMenu to swap the filter
        // icon.
        getActivity().invalidateOptionsMenu();

        if (filterVisible) {
            // show the current sort option before animating
            sortView.setCurrentSelection(sortOption);
        }
        animateSortFilter();
    }

    private void showViewPager() {
        AppLog.log(false,getClassName(), "\t enableViewPagerAndRemoveHideListener");
        // Drops the overlay's close listener and hides the overlay, so taps and swipes reach the
        // pager again.
        filterOverlay.setOnClickListener(null);
        filterOverlay.setVisibility(View.GONE);
        viewPager.setPagingEnabled(true);
    }

    private void lockViewPager() {
        AppLog.log(false, getClassName(), "\t disableViewPagerAndAddHideListener");
        // While the filter is open, the overlay catches taps to close it and paging is disabled,
        // so the visible page cannot change under the filter.
        filterOverlay.setOnClickListener(new FilterOverlayClickListener(this));
        viewPager.setPagingEnabled(false);
        filterOverlay.setVisibility(View.VISIBLE);
    }

    final void closeFilterView(){
        // Does nothing when the filter is already closed, so listeners can call it after every
        // page or sort change.
        if (filterVisible){
            AppLog.log(false, getClassName(), "closeFilterView");
            toggleFilterView();
        }
    }

    private void animateSortFilter(){
        AppLog.log(false, getClassName(), "\t animateSortFilter");

        // Slide values are fractions of the sort view's height. Opening runs from -1 (one height
        // above) to 0 (in place), and closing runs from 0 to -1. Alpha runs 1.0 to 0.4 on open and
        // back on close.
        float start = filterVisible ? -1 : 0;
        float end = filterVisible ? 0 : -1;

        float alphaStart = filterVisible ? 1.0f : 0.4f;
        float alphaEnd = filterVisible ? 0.4f : 1.0f;

        ValueAnimator alpha = ValueAnimator.ofFloat(alphaStart, alphaEnd);
        alpha.setDuration(400);
        alpha.addUpdateListener(new AlphaAnimationListener(this));
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(400);
        animator.addUpdateListener(new SortAnimationListener(this));
        // Both animators last 400 ms and play together, so the slide and the dim finish at the
        // same moment.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator, alpha);
        animatorSet.start();

    }

    Fragment getPageFragment(int position){
        // Returns null when no page has been added under the tag for that position.
        return getChildFragmentManager().findFragmentByTag(makePageTag(viewPager.getId(), position));
    }

    private String makePageTag(int fragmentLocationId, int position) {
        // For example, a pager with id 7 and position 2 gives "android:switcher:7:2".
        return "android:switcher:" + fragmentLocationId + ":" + position;
    }

    public String getArtistId() {
        return artistId;
    }

    public Artist getArtist() {
        return artist;
    }

    public SortOrder getSortOption() {
        return sortOption;
    }
}
