/*
 * Page-change listener attached to the discography title indicator; it holds the owning fragment,
 * and every callback body is empty, so page scrolls and selections trigger no action here.
 */
package com.talmera.android.client.genre.detail;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class DiscographyPageChangeListener implements OnPageChangeListener {
    final DiscographyFragment fragment;

    DiscographyPageChangeListener(DiscographyFragment discographyFragment) {
        fragment = discographyFragment;
    }

    @Override
    public void onPageScrolled(int page, float value, int offset) {

    }

    @Override
    public void onPageSelected(int page) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
