/*
 * Closes the sort filter when the overlay over the pager is tapped; DiscographyFragment attaches
 * it only while the filter is open.
 */
package com.talmera.android.client.profile.discography2;

import android.view.View;

import com.talmera.android.client.common.util.AppLog;

class FilterOverlayClickListener implements View.OnClickListener {
    final DiscographyFragment f;

    FilterOverlayClickListener(DiscographyFragment f) {
        this.f = f;
    }


    @Override
    public void onClick(View v) {
        AppLog.log(false,f.getClassName(), "viewPagerFrame - onClick");
        f.closeFilterView();
    }
}
