package com.talmera.android.client.common.views;

import android.view.View;

/**
 * Selects the clicked tab's page in the view pager
 */
class TabClickListener implements View.OnClickListener {
    /**
     * Clicking a tab moves the view pager to that tab's position.
     */
    final BeatsTabsView tabsView;
    final int position;

    TabClickListener(BeatsTabsView view, int i) {
        tabsView = view;
        position = i;
    }

    @Override
    public void onClick(View view) {
        tabsView.viewPager.setCurrentItem(position);
    }
}
