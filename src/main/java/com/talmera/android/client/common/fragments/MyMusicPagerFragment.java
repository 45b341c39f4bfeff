/*
 * Abstract host for a view pager of list pages, with a header of sort and filter controls whose
 * sort and filter values all pages share. The sort, filter and page listeners hold this fragment
 * and write its package-visible fields, then push the values into the visible page, which is found
 * by the pager adapter's fragment tag. A menu button toggles the filter overlay, animating it in
 * or out and locking paging while it is open. Header controls can be hidden for edit mode and
 * restored afterwards. Subclasses supply the adapter, the start page and a pause-time page
 * callback.
 */
package com.talmera.android.client.common.fragments;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talmera.android.client.R;
import com.talmera.android.client.common.model.AppPreferences;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.util.Utils;
import com.talmera.android.client.common.views.PageIndicatorBackground;
import com.talmera.android.client.common.views.PagingControlViewPager;
import com.talmera.android.client.common.views.SortChangeListener;
import com.talmera.android.client.common.views.SortOptionsView;
import com.talmera.android.client.mymusic.views.FilterListener;
import com.talmera.android.client.mymusic.views.FilterMode;
import com.talmera.android.client.mymusic.views.FilterView;
import com.talmera.android.client.navigation.activities.MainBeatsActivity;
import com.talmera.androidsdk.SortOrder;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;

public abstract class MyMusicPagerFragment extends BaseFragment {
  static final String TAG = MyMusicPagerFragment.class.getSimpleName();

  // headers
  protected TitlePageIndicator pageIndicator;
  protected LinearLayout sortFilterContainer;
  protected SortOptionsView sortOptionsView;
  protected FilterView filterView;
  protected FrameLayout overlayContainer;
  protected MenuItem filterMenuItem;
  protected PageIndicatorBackground pageIndicatorBackground;

  // main content
  protected View rootView;
  protected PagingControlViewPager viewPager;

  private final boolean sortAllowed = false;

  /**
   * Bundle keys for the sort and filter enum names; onCreate reads them back with valueOf, so the
   * stored names must remain constants of SortOrder and FilterMode.
   */
  private final String sortOptionKey = MyMusicPagerFragment.class.getCanonicalName() + ".KEY_SORT_OPTION";
  private final String filterOptionKey = MyMusicPagerFragment.class.getCanonicalName() + ".KEY_FILTER_OPTION";

  protected SortOrder sortOption;
  protected FilterMode filterOption;

  /**
   * True while the filter overlay is open. Only toggleFilterState flips it, and it drives both the
   * menu icon and the direction of the animation.
   */
  protected boolean filterActive = false;
  /**
   * Set from getStartPageIndex on each onResume and by the page listener on each selection;
   * onPause passes it to onPageChanged.
   */
  protected int currentPageIndex = 0;
  private SortChangeListener sortListener;
  private FilterListener filterListener;

  /**
   * The listeners are built here because pageChangeListener is final. Each one keeps this fragment
   * and reads its fields directly.
   */
  public MyMusicPagerFragment() {
    sortListener = new MusicPagerSortListener(this);
    filterListener = new MusicPagerFilterListener(this);
    pageChangeListener = new MusicPagerPageListener(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    AppLog.a(false, TAG, "onCreate");
    super.onCreate(savedInstanceState);
    // Defaults apply only on first creation. On restore, valueOf throws if a stored name is
    // missing or is not a constant.
    if (savedInstanceState == null) {
      sortOption = SortOrder.DATE_ADDED;
      filterOption = FilterMode.SHOW_ALL;
    } else {
      sortOption = SortOrder.valueOf(savedInstanceState.getString(sortOptionKey));
      filterOption = FilterMode.valueOf(savedInstanceState.getString(filterOptionKey));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    AppLog.a(false, TAG, "onCreateView");
    // The view is kept across view recreations. When both the root and the pager exist, the root
    // is detached from its old parent and returned unchanged, skipping all setup below.
    if (rootView != null && viewPager != null) {
      Utils.removeFromParent(rootView);
    } else {
      rootView = inflater.inflate(R.layout.view_pager_wrapper, container, false);
      viewPager = (PagingControlViewPager) rootView.findViewById(R.id.my_music_view_pager);
      viewPager.setAdapter(createPagerAdapter());

      overlayContainer = (FrameLayout) rootView.findViewById(R.id.view_pager_container);

      pageIndicator = (TitlePageIndicator) rootView.findViewById(R.id.my_music_view_pager_indicator);
      pageIndicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Triangle);
      pageIndicator.setViewPager(viewPager);
      // Page changes reach the listener through the indicator, which setViewPager has bound to the
      // pager.
      pageIndicator.setOnPageChangeListener(pageChangeListener);
      pageIndicatorBackground = (PageIndicatorBackground) rootView.findViewById(R.id.my_music_page_indicator_background);
      sortFilterContainer = (LinearLayout) rootView.findViewById(R.id.sort_filter_container);

      // header sorting
      if (sortOptionsView == null) {
        AppLog.a(false, TAG, "\t SortsOptionsView is NULL. Creating new one.");
        sortOptionsView = (SortOptionsView) sortFilterContainer.findViewById(R.id.sort_view);
        sortOptionsView.hideBottomDivider();
        ArrayList<SortOrder> options = new ArrayList<SortOrder>();
        options.add(SortOrder.DATE_ADDED);
        options.add(SortOrder.MOST_PLAYED);
        options.add(SortOrder.LEAST_PLAYED);
        options.add(SortOrder.TITLE);
        sortOptionsView.setOptions(options);
        sortOptionsView.setCurrentSelection(sortOption);
        sortOptionsView.setListener(sortListener);
      }
      // header filtering
      if (filterView == null) {
        filterView = (FilterView) sortFilterContainer.findViewById(R.id.filter_view);
        filterView.setListener(filterListener);
      }

      // Offline mode disables filtering. onPrepareOptionsMenu repeats this check, so the state
      // follows later changes of mode.
      if (AppPreferences.isOfflineMode()) {
        filterView.disableFilter();
      } else {
        filterView.enableFilter();
      }
      // Leads to onCreateOptionsMenu, which creates filterMenuItem; onPrepareOptionsMenu
      // dereferences that item.
      setHasOptionsMenu(true);
    }
    return rootView;
  }

  @Override
  public void onResume() {
    AppLog.a(false, TAG, "onResume");
    super.onResume();
    // Resets the stored index to the subclass's start page on every resume, even if the user had
    // moved to another page.
    setCurrentPageIndex(getStartPageIndex());
  }

  @Override
  public void onPause() {
    AppLog.a(false, TAG, "onPause");
    // Reports the page last recorded by the page listener to the subclass before pausing.
    onPageChanged(getCurrentPageIndex());
    super.onPause();
  }

  @Override
  public void onStart() {
    AppLog.a(false, TAG, "onStart");
    super.onStart();
    // onStart runs before onResume, so the pager is moved to the start page before the stored
    // index is reset to match it.
    viewPager.setCurrentItem(getStartPageIndex());
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    AppLog.a(false, TAG, "onSaveInstanceState");
    outState.putString(sortOptionKey, sortOption.name());
    outState.putString(filterOptionKey, filterOption.name());
    super.onSaveInstanceState(outState);
  }

  /**
   * Hides the page indicator and locks paging, to show a selectable list.
   */
  public void hideHeaderControls() {
    if (pageIndicator != null) {
      pageIndicator.setVisibility(View.GONE);
    }

    if (pageIndicatorBackground != null) {
      pageIndicatorBackground.setVisibility(View.GONE);
    }

    if (viewPager != null) {
      viewPager.setPagingEnabled(false);
      // Dropping the margin to 0 lets the pager fill the space of the hidden indicator. The cast
      // requires the pager's layout params to be FrameLayout params.
      ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
      ((FrameLayout.LayoutParams) layoutParams).topMargin = 0;
      viewPager.setLayoutParams(layoutParams);
    }

    // The visible list also loses its top padding, which restoreHeaderControls adds back.
    SelectableListFragment mmPageFragment =
            (SelectableListFragment) getPageFragment(viewPager.getCurrentItem());
    if (mmPageFragment != null) {
      mmPageFragment.getListView().setPadding(0, 0, 0, 0);
    }
  }

  /**
   * Restores the page indicator and paging after
   * selectable list interaction.
   */
  public void restoreHeaderControls() {
    // Does nothing while detached, since getActivity and getResources need the host activity.
    if (getActivity() != null) {
      AppLog.a(false, TAG, "restoreViewAfterEditing");
      ((MainBeatsActivity)getActivity()).showPlayerTransport();

      if (pageIndicator != null) {
        pageIndicator.setVisibility(View.VISIBLE);
      }

      if (pageIndicatorBackground != null) {
        pageIndicatorBackground.setVisibility(View.VISIBLE);
      }

      if (viewPager != null) {
        viewPager.setPagingEnabled(true);

        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        ((FrameLayout.LayoutParams) layoutParams).topMargin =
                (int) this.getResources().getDimension(R.dimen.view_pager_indicator_height_minus_triangle);
        viewPager.setLayoutParams(layoutParams);
      }

      // re-add top padding to the current page
      SelectableListFragment
              mmPageFragment = (SelectableListFragment) getPageFragment(viewPager.getCurrentItem());
      if (mmPageFragment != null) {
        mmPageFragment.getListView().setPadding(0,
                (int) getResources().getDimension(R.dimen.content_list_padding), 0, 0);
      }
    }
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    ((MainBeatsActivity) getActivity()).onPrepareOptionsMenu(menu);
    boolean isLocked = ((MainBeatsActivity) getActivity()).isNavigationLocked();
    // The menu item shows only when the visible page allows filtering and navigation is unlocked.
    // With no page found, its visibility is left as it was.
    if (viewPager != null && ((SelectableListFragment) getPageFragment(viewPager.getCurrentItem())) != null) {
      boolean filterEnabled = ((SelectableListFragment) getPageFragment(viewPager.getCurrentItem())).isFilterEnabled();
      filterMenuItem.setVisible(filterEnabled && !isLocked);
    }
    // The icon follows filterActive, which is why toggleFilterState invalidates the menu.
    filterMenuItem.setIcon(filterActive ? R.drawable.actionbar_filter_on : R.drawable.actionbar_filter_normal);
    if (AppPreferences.isOfflineMode()) {
      filterView.disableFilter();
    } else {
      filterView.enableFilter();
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.filter_menu, menu);
    filterMenuItem = menu.findItem(R.id.filter_menu_button);
    filterMenuItem.setCheckable(true);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    super.onOptionsItemSelected(item);
    switch (item.getItemId()) {
      case R.id.filter_menu_button:
        toggleFilter();
        break;
      default:
        break;
    }

    return true;
  }

  /**
   * Toggles the filter overlay; used by the filter menu item.
   */
  protected void toggleFilter() {
    // The state is flipped first, so filterActive here is already the new state: true opens the
    // overlay and false closes it.
    toggleFilterState();
    if (filterActive) {
      showFilterOverlay();
    } else {
      hideFilterOverlay();
    }
  }

  private void hideFilterOverlay() {
    overlayContainer.setOnClickListener(null);
    overlayContainer.setVisibility(View.GONE);
    viewPager.setPagingEnabled(true);
  }

  private void showFilterOverlay() {
    // A tap on the overlay closes the filter through ToggleFilterClickListener. Paging stays
    // locked while the overlay is open.
    overlayContainer.setOnClickListener(new ToggleFilterClickListener(this));
    viewPager.setPagingEnabled(false);
    overlayContainer.setVisibility(View.VISIBLE);
  }

  /**
   * Closes the filter view if it is open.
   */
  protected void closeFilterIfOpen() {
    // The guard makes this a no-op when the filter is closed, so listeners can call it after every
    // choice.
    if (filterActive) {
      toggleFilter();
    }
  }

  protected void toggleFilterState() {
    filterActive = !filterActive;
    // Invalidating the menu makes onPrepareOptionsMenu switch the filter icon to match the new
    // state.
    getActivity().invalidateOptionsMenu();
    if (filterActive) {
      // On opening, the sort view is resynced to the pager's sortOption before the animation
      // starts.
      sortOptionsView.setCurrentSelection(sortOption);
    }
    animateFilterTransition();
  }

  /**
   * Runs two 400 ms animations together: a movement value handed to HeightAnimatorListener and an
   * alpha value handed to AlphaAnimatorListener. Opening runs movement from -1 to 0 and alpha from
   * 1.0 to 0.4. Closing runs the exact reverse, 0 to -1 and 0.4 to 1.0.
   */
  private void animateFilterTransition() {
    float startY = 0.0F;
    float endY = -1.0F;
    if (filterActive) {
      startY = -1.0F;
      endY = 0.0F;
    }
    float fadeOut = 1.0F;
    float fadeIn = 0.4F;

    if (!filterActive) {
      fadeOut = 0.4F;
      fadeIn = 1.0F;
    }

    final ValueAnimator fadeAnimator = ValueAnimator.ofFloat(fadeOut, fadeIn);
    fadeAnimator.setDuration(400l);
    fadeAnimator.addUpdateListener(new AlphaAnimatorListener(this));

    final ValueAnimator moveAnimator = ValueAnimator.ofFloat(startY, endY);
    moveAnimator.setDuration(400l);
    moveAnimator.addUpdateListener(new HeightAnimatorListener(this));

    AnimatorSet set = new AnimatorSet();
    set.playTogether(moveAnimator, fadeAnimator);
    set.start();
  }

  protected Fragment getPageFragment(final int position) {
    // Finds the page by the tag FragmentPagerAdapter gives its fragments. For example, pager id 42
    // and position 1 give android:switcher:42:1. Returns null if that page has not been created
    // yet.
    return getChildFragmentManager().findFragmentByTag(makeFragmentTag(viewPager.getId(), position));
  }

  protected abstract FragmentPagerAdapter createPagerAdapter();

  /**
   * The page shown on each onStart and stored as the current index on each onResume.
   */
  protected abstract int getStartPageIndex();

  /**
   * Receives the last recorded page index each time the fragment pauses.
   */
  protected abstract void onPageChanged(int pageIndex);

  private final OnPageChangeListener pageChangeListener;

  /**
   * Must match the adapter's tag format, or getPageFragment finds no pages.
   */
  protected String makeFragmentTag(final int resourceId, final int position) {
    return "android:switcher:" + resourceId + ":" + position;
  }

  /**
   * @return the current page index.
   */
  protected int getCurrentPageIndex() {
    AppLog.a(false, TAG, "getCurrentPageIndex: " + currentPageIndex);
    return currentPageIndex;
  }

  protected void setCurrentPageIndex(int currentPageIndex) {
    AppLog.a(false, TAG, "setCurrentPageIndex: " + currentPageIndex);
    this.currentPageIndex = currentPageIndex;
  }
}
