/*
 * Keeps a newly selected pager page in step with the parent's shared sort, and closes the filter
 * on every page change.
 */
package com.talmera.android.client.profile.discography2;

import android.support.v4.view.ViewPager;

import com.talmera.android.client.common.util.AppLog;

class DiscographyPageListener implements ViewPager.OnPageChangeListener {
    final DiscographyFragment f;

    DiscographyPageListener(DiscographyFragment f) {
        this.f = f;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int i){
        AppLog.log(false, f.getClassName(), "onPageSelected: " + i);
        DiscographyListFragment fragment = (DiscographyListFragment) f.getPageFragment(i);
        if (fragment != null){
            // A page whose sort differs is switched through changeSortOption; otherwise the sort
            // is just set. Either way, refreshDataIfNeeded decides whether to load. A page not yet
            // created is skipped and takes the sort in its own onCreate.
            if (fragment.getSortOption() != f.sortOption) {
                fragment.changeSortOption(f.sortOption);
            } else {
                fragment.setSortOption(f.sortOption);
            }
            fragment.refreshDataIfNeeded();
        }
        else {
            AppLog.log(false, f.getClassName(), "\t Fragment is NULL!");
        }
        f.closeFilterView();
    }

    @Override
    public void onPageScrollStateChanged(int i){

    }

}
