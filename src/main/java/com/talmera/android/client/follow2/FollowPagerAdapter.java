/*
 * Supplies one FollowListFragment per pager page. Each getItem call builds a fresh fragment with
 * the host's arguments and a follow type chosen by page position. The page-change callbacks do
 * nothing, and every page title is an empty string.
 */
package com.talmera.android.client.follow2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;

class FollowPagerAdapter extends FragmentStatePagerAdapter implements OnPageChangeListener {
    final FollowPagerFragment host;
    private int[] tabTitles;

    public FollowPagerAdapter(FollowPagerFragment fragment, FragmentManager fm, int[] titles) {
        super(fm);
        host = fragment;
        tabTitles = titles;
    }

    @Override
    public void onPageSelected(int i) {
        //no-op
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
        //no-op
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        //no-op
    }

    @Override
    public Fragment getItem(int position) {
        FollowListFragment followListFragment = new FollowListFragment();
        // The position indexes FollowType in declaration order, so 0 is FOLLOWERS and 1 is
        // FOLLOWING, matching the host's titles array. getCount must therefore not exceed the two
        // enum values.
        followListFragment.setFollowType(FollowType.values()[position]);
        followListFragment.setArguments(host.getArguments());
        return followListFragment;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
