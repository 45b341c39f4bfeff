package com.talmera.android.client.genre.detail;

import android.support.v4.view.ck;

/**
 * Page change listener whose callbacks are all empty; it holds its fragment without using it.
 */
class DiscographyPageChangeListener implements ck {
    final DiscographyFragment fragment;

    DiscographyPageChangeListener(DiscographyFragment discographyFragment) {
        fragment = discographyFragment;
    }

    @Override
    public void a(int page, float value, int offset) {

    }

    @Override
    public void a(int page) {

    }

    @Override
    public void b(int state) {

    }
}
