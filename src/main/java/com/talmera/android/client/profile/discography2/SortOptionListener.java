/*
 * Applies a sort picked in the filter: it stores the order on the parent, switches and refreshes
 * only the page now shown, then closes the filter. Other pages pick up the stored order through
 * DiscographyPageListener when they are selected.
 */
package com.talmera.android.client.profile.discography2;

import com.talmera.android.client.common.fragments.SortableListFragment;
import com.talmera.android.client.common.util.AppLog;
import com.talmera.android.client.common.views.SortChangeListener;
import com.talmera.androidsdk.SortOrder;

class SortOptionListener implements SortChangeListener {
    final DiscographyFragment f;

    SortOptionListener(DiscographyFragment f) {
        this.f = f;
    }

    @Override
    public void onSortChanged(SortOrder order){
        AppLog.log(false, f.getClassName(), "onSortOptionChosen: " + order.name());
        f.lifecycleHelper.reset();
        f.sortOption = order;
        SortableListFragment fragment = (SortableListFragment) f.getPageFragment(f.viewPager.getCurrentItem());
        if (fragment != null) {
            fragment.changeSortOption(order);
            fragment.refreshDataIfNeeded();
        }
        f.closeFilterView();
    }
}
