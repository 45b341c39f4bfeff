/*
 * Hosts a two-page pager of followers and following lists for one user, with tabs unless
 * followers-only mode is on. onViewCreated reads the user name, starting tab and followers-only
 * flag from saved state or arguments, then builds the pager adapter and the tabs. onResume hides
 * the chrome and uses userName as the activity title. In followers-only mode the tabs are hidden,
 * paging is disabled and the title becomes the followers label.
 */
package com.talmera.android.client.follow2;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmera.android.client.R;
import com.talmera.android.client.common.adapters.RowViewFactory;
import com.talmera.android.client.common.fragments.BaseFragment;
import com.talmera.android.client.common.views.BeatsTabsView;
import com.talmera.android.client.common.views.PagingControlViewPager;

public class FollowPagerFragment extends BaseFragment {

    private static final String TAG = FollowPagerFragment.class.getCanonicalName();
    /**
     * These keys are used both for the arguments and for saved state.
     */
    private static final String KEY_NAME = "NA";
    private static final String KEY_FOLLOWERS_ONLY = "FO";
    private static final String KEY_ORIGIN_TAB = "OT";
    private final boolean isInitialized = false;
    private PagingControlViewPager pagingViewPager;
    private int initialTab;
    private String userName;
    private boolean followersOnly = false;

    public FollowPagerFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View result = inflater.inflate(R.layout.follow_fragment, container, false);

        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            userName = savedInstanceState.getString(KEY_NAME);
            initialTab = savedInstanceState.getInt(KEY_ORIGIN_TAB);
            followersOnly = savedInstanceState.getBoolean(KEY_FOLLOWERS_ONLY,false);
        } else {
            Bundle bundle = getArguments();
            if (bundle == null) {
                Log.e(TAG, TAG + " is missing Required Arguments");
                // Without arguments the pager and tabs are never set up, which leaves only the
                // inflated layout.
                return;
            }
            userName = bundle.getString(KEY_NAME);
            initialTab = bundle.getInt(KEY_ORIGIN_TAB);
            followersOnly = bundle.getBoolean(KEY_FOLLOWERS_ONLY,false);
        }
        // The order matters: index 0 is followers and index 1 is following, matching the
        // FollowType positions the adapter maps pages to.
        int[] tabTitles = new int[]{R.string.followers, R.string.following};
        // The child fragment manager makes the list fragments nested children of this fragment.
        FollowPagerAdapter adapter = new FollowPagerAdapter(this, getChildFragmentManager(), tabTitles);
        pagingViewPager = (PagingControlViewPager) view.findViewById(R.id.follow_view_pager);
        pagingViewPager.setAdapter(adapter);

        setupTabs(tabTitles);
    }

    private void setupTabs(int[] tabTitles) {
        BeatsTabsView beatsTabsView = (BeatsTabsView) getView().findViewById(R.id.tabs);
        if (followersOnly) {
            beatsTabsView.setVisibility(View.GONE);
            // This replaces the user name so that onResume titles the screen with the followers
            // label.
            userName = getResources().getString(tabTitles[0]); // R.string.followers
            // initialTab is not applied in this branch, so the pager stays on its first page, the
            // followers list.
            pagingViewPager.setPagingEnabled(false);
        } else {
            RowViewFactory rowViewFactory = new RowViewFactory(getActivity(), tabTitles);
            beatsTabsView.setAdapter(rowViewFactory);
            beatsTabsView.setViewPager(pagingViewPager);
            beatsTabsView.setCurrentItem(initialTab);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hideChrome();
        setActivityTitle(userName);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_ORIGIN_TAB, initialTab);
        outState.putString(KEY_NAME, userName);
        outState.putBoolean(KEY_FOLLOWERS_ONLY, followersOnly);
        super.onSaveInstanceState(outState);
    }


}
